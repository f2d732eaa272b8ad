/*
 * Request body for changing a transport order's activities in one call. It has separate nullable
 * lists for new, changed and removed activities. The transport order is given by the package-level
 * identifier, whose number and oid may both be null.
 */
package com.quanoria.alystra.cr.volley.bodies

/**
 * Creates, updates or deletes activities of a transport order. The values are sent as typed.
 */
data class UpdateActivitiesBody(
    private val uniqueIdentifier: String?,
    private val sessionId: String?,
    private val transportOrderIdentifier: TransportOrderIdentifier,
    private val createOrderActivities: List<CreateOrderActivity>?,
    private val updateOrderActivities: List<UpdateOrderActivity>?,
    private val deleteOrderActivities: List<DeleteOrderActivity>?
) {
    /**
     * Create and update rows carry the same fields except that an update also has externalId.
     * quantity, executions and hours are strings, not numbers.
     */
    data class CreateOrderActivity(
        private val oid: Long?,
        private val loadingDate: String?,
        private val loadingExchangePointName: String?,
        private val unloadingDate: String?,
        private val unloadingExchangePointName: String?,
        private val activity: String?,
        private val quantity: String?,
        private val executions: String?,
        private val quantityUnit: QuantityUnit?,
        private val hours: String?
    )

    data class UpdateOrderActivity(
        private val oid: Long?,
        private val externalId: String?,
        private val loadingDate: String?,
        private val loadingExchangePointName: String?,
        private val unloadingDate: String?,
        private val unloadingExchangePointName: String?,
        private val activity: String?,
        private val quantity: String?,
        private val quantityUnit: QuantityUnit?,
        private val executions: String?,
        private val hours: String?
    )

    /**
     * A removal carries only the activity's oid.
     */
    data class DeleteOrderActivity(
        private val oid: Long?
    )

    /**
     * Holds the quantity unit's name in its own object.
     */
    data class QuantityUnit(
        private val name: String?
    )
}
