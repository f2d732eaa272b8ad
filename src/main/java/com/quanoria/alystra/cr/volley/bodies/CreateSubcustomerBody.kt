/*
 * Request body for creating a sub-customer under a customer given by oid, with the two forced
 * flags as non-null booleans.
 */
package com.quanoria.alystra.cr.volley.bodies

data class CreateSubcustomerBody(
    private val sessionId: String?,
    private val customerIdentifier: CustomerIdentifier,
    private val newSubcustomerId: String?,
    private val forcedBookingContact: Boolean,
    private val forcedCustomerReference: Boolean
) {
    data class CustomerIdentifier(
        private val oid: Long
    )
}
