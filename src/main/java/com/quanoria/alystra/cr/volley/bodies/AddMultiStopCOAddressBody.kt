/*
 * Holds the order, transport order and port references, the address fields and the contact for one
 * stop as immutable values. x and y are the only properties that cannot be null. The order and
 * transport order types are the package-level ones.
 */
package com.quanoria.alystra.cr.volley.bodies

import com.quanoria.alystra.cr.models.ContactInformation

/**
 * Adds a stop to a multi-stop customer order. A port oid of -1 means a new stop.
 */
data class AddMultiStopCOAddressBody(
    private val sessionId: String?,
    private val orderIdentifier: OrderIdentifier?,
    private val transportOrderIdentifier: TransportOrderIdentifier?,
    private val portIdentifier: PortIdentifier?,
    private val partyName: String?,
    private val streetName: String?,
    private val streetNumber: String?,
    private val postCode: String?,
    private val city: String?,
    private val country: String?,
    private val x: Double,
    private val y: Double,
    private val typeOfGeocoding: String?,
    private val additionalAddressInfo: String?,
    private val contactInformation: ContactInformation?
) {
    /**
     * Holds the port oid in its own nested object within the body.
     */
    data class PortIdentifier(
        private val oid: Long
    )
}
