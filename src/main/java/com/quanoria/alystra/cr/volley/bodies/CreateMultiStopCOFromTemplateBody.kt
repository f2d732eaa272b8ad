package com.quanoria.alystra.cr.volley.bodies

/**
 * Creates a customer order from a template for a unit, in the given target state. A null
 * customerIdentifier keeps the template's customer.
 */
data class CreateMultiStopCOFromTemplateBody(
    private val sessionId: String?,
    private val unitIdentifier: UnitIdentifier,
    private val templateIdentifier: TemplateIdentifier,
    private val requestedTimestamp: String?,
    private val targetState: String?,
    private val customerIdentifier: CustomerIdentifier?
) {
    data class UnitIdentifier(
        private val unitId: String?
    )

    data class TemplateIdentifier(
        private val oid: Long
    )

    data class CustomerIdentifier(
        private val oid: Long
    )
}
