package com.quanoria.alystra.cr.models

import io.realm.RealmObject

/**
 * A stop address the driver saved. Callers look favourites up by oid or by name and address, and
 * delete matches before adding, so there is no primary key.
 */
open class FavoriteAddress(
    var oid: Int = 0,
    var partyName: String? = null,
    var streetName: String? = null,
    var streetNumber: String? = null,
    var postCode: String? = null,
    var cityName: String? = null,
    var country: String? = null,
    var x: Double = 0.0,
    var y: Double = 0.0,
    var partyType: String? = null,
    var workType: String? = null,
    var coordinateSystem: String? = null,
    var typeOfGeoCoding: String? = null,
    var additionalAddressInfo: String? = null,
    var plannedArrival: String? = null,
    var plannedDeparture: String? = null,
    var fForcedScan: Boolean = false,
    var proofOfDeliveryRequired: Boolean = false,
    var siteScanId: String? = null
) : RealmObject() {

    constructor(orderPort: OrderPort) : this(
        orderPort.oid, orderPort.partyName, orderPort.streetName, orderPort.streetNumber,
        orderPort.postCode, orderPort.cityName, orderPort.country, orderPort.x, orderPort.y,
        orderPort.partyType, orderPort.workType, orderPort.coordinateSystem,
        orderPort.typeOfGeoCoding, orderPort.additionalAddressInfo, orderPort.plannedArrival,
        orderPort.plannedDeparture, orderPort.isForcedScan, orderPort.isProofOfDeliveryRequired,
        orderPort.siteScanId
    )
}
