package com.quanoria.alystra.cr.models.configuration

import com.quanoria.alystra.cr.models.ChargeRefType
import com.quanoria.alystra.cr.models.DocumentType
import com.quanoria.alystra.cr.models.ExchangePointType
import com.quanoria.alystra.cr.models.GoodsMeasure
import com.quanoria.alystra.cr.models.GoodsPackageType
import com.quanoria.alystra.cr.models.LoadMaterialType
import com.quanoria.alystra.cr.models.QuantityUnit
import com.google.gson.annotations.SerializedName

/**
 * Catalogues of the mobile app configuration (its BASIC_DATA block). The returnToDefault oids
 * pick the deviation type, cause and measure a returned order is registered with.
 */
data class BasicData(
    @SerializedName("GOODS_MEASURE_RANGES")
    var goodsMeasureRanges: List<GoodsMeasure> = arrayListOf(),
    @SerializedName("PACKAGE_TYPES")
    var packageTypes: List<GoodsPackageType> = arrayListOf(),
    @SerializedName("DOCUMENT_TYPES")
    var documentTypes: List<DocumentType> = arrayListOf(),
    @SerializedName("CHARGE_REF_TYPES")
    var chargeRefTypes: List<ChargeRefType> = arrayListOf(),
    @SerializedName("EXCHANGE_POINT_TYPES")
    var exchangePointTypes: List<ExchangePointType> = arrayListOf(),
    @SerializedName("LOAD_MATERIAL_TYPES")
    var loadMaterialTypes: List<LoadMaterialType> = arrayListOf(),
    @SerializedName("QUANTITY_UNITS")
    var quantityUnits: List<QuantityUnit> = arrayListOf(),
    @SerializedName("RETURN_TO_DEFAULT_TYPE_OID")
    var returnToDefaultTypeOid: Long = 0L,
    @SerializedName("RETURN_TO_DEFAULT_CAUSE_OID")
    var returnToDefaultCauseOid: Long = 0L,
    @SerializedName("RETURN_TO_DEFAULT_MEASURE_OID")
    var returnToDefaultMeasureOid: Long = 0L
)
