/*
 * Carries a new address for one stop of a multi-stop order, keyed by order, transport order and
 * port identifiers.
 */
package com.quanoria.alystra.cr.volley.bodies

import com.quanoria.alystra.cr.models.ContactInformation

/**
 * Only x and y are non-null, so each instance needs both coordinates; every other field may be
 * null.
 */
data class UpdateMultiStopCOAddressBody(
    private var sessionId: String?,
    private val orderIdentifier: OrderIdentifier?,
    private var transportOrderIdentifier: TransportOrderIdentifier?,
    private var portIdentifier: PortIdentifier?,
    private var partyName: String?,
    private var streetName: String?,
    private var streetNumber: String?,
    private var postCode: String?,
    private var city: String?,
    private var country: String?,
    private var x: Double,
    private var y: Double,
    private var additionalAddressInfo: String?,
    private var contactInformation: ContactInformation?
) {
    data class PortIdentifier(
        private val oid: Long
    )
}
