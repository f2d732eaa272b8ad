package com.quanoria.alystra.cr.models

import android.os.Parcelable
import com.quanoria.alystra.cr.models.configuration.TransportWorkflow
import com.quanoria.alystra.cr.models.configuration.WasteContainerOrderType
import kotlinx.parcelize.Parcelize

/**
 * The customer order a transport order belongs to. packages is not sent by the server: the order
 * requests fill it from the goods rows.
 */
@Parcelize
data class CustomerOrder(
    var orderIdentifier: OrderIdentifier = OrderIdentifier(),
    var customerId: OrderCustomerId = OrderCustomerId(),
    var consignmentId: String? = null,
    var customerReference: String? = null,
    var natureOfCargo: String? = null,
    var registeredBy: String? = null,
    var contact: OrderContact? = null,
    var controlTotals: OrderControlTotals = OrderControlTotals(),
    var serviceRequirements: ServiceRequirements = ServiceRequirements(),
    @TransportWorkflow var transportWorkflow: String? = null,
    @TransportLegScheme var transportLegScheme: String? = null,
    @WasteContainerOrderType var wasteContainerOrderType: String? = null,
    var wasteContainerType: String? = null,
    var wasteContainerId: String? = null,
    var wasteContainerBookingId: String? = null,
    var goodsRows: MutableList<GoodsRow> = mutableListOf(),
    var packages: MutableList<OrderPackage> = mutableListOf(),
    var transportCharges: MutableList<TransportCharge> = mutableListOf(),
    var vasCharges: MutableList<VasCharge> = mutableListOf(),
    var loadMaterialsExchangeBeans: MutableList<LoadMaterialsExchangeBean> = mutableListOf(),
    var stops: MutableList<OrderStop> = mutableListOf(),
    var dangerousGoods: MutableList<DangerousSubstance> = mutableListOf(),
    var equipmentItemTypeBeanBeans: MutableList<Equipment> = mutableListOf(),
    var propertyBeans: MutableList<Property> = mutableListOf()
) : Parcelable
