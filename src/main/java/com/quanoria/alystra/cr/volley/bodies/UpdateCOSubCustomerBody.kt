/*
 * Holds a new sub-customer name, customer reference and contact details for one order, which is
 * named by both its order and transport order identifiers.
 */
package com.quanoria.alystra.cr.volley.bodies

import com.quanoria.alystra.cr.models.ContactInformation

data class UpdateCOSubCustomerBody(
    private val contactInformation: ContactInformation,
    private val customerReference: String?,
    private val orderIdentifier: OrderIdentifier,
    private val sessionId: String?,
    private val subCustomerName: String?,
    private val transportOrderIdentifier: TransportOrderIdentifier
)
