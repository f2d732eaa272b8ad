package com.quanoria.alystra.cr.volley.bodies

/**
 * Deletes the load material exchange of a customer order.
 */
data class DeleteLoadMaterialExchangeBody(
    private val sessionId: String?,
    private val orderIdentifier: OrderIdentifier
) {
    data class OrderIdentifier(
        private val oid: Long
    )
}
