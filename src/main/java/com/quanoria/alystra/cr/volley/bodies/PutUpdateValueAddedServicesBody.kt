package com.quanoria.alystra.cr.volley.bodies

/**
 * Creates value added services by id or updates existing ones by oid on a customer order.
 */
data class PutUpdateValueAddedServicesBody(
    private val sessionId: String?,
    private val orderIdentifier: OrderIdentifier,
    private val transportOrderNumber: Long,
    private val createValueAddedServices: List<ValueAddedService>?,
    private val updateValueAddedServices: List<ValueAddedService>?
) {
    data class ValueAddedService(
        private val vasId: String?,
        private val vasOid: Int?,
        private val quantity: Int
    )
}
