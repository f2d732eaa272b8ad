/*
 * Request body for editing the charge rows of a customer order that is reached through a transport
 * order. Its three lists may each be null on their own. Create and update rows share the article,
 * specification, quantity, freight objects, price, reference and four free texts. An update row
 * also carries the debit row identifier, which a delete row holds alone.
 */
package com.quanoria.alystra.cr.volley.bodies

/**
 * Updates, creates or deletes charge rows of a customer order. Unused lists are null.
 */
data class UpdateTransportChargeBody(
    private val uniqueIdentifier: String?,
    private val sessionId: String?,
    private val customerOrderIdentifier: CustomerOrderIdentifier,
    private val transportOrderIdentifier: TransportOrderIdentifier,
    private val updateChargeRow: List<UpdateChargeRow>?,
    private val createChargeRow: List<CreateChargeRow>?,
    private val deleteChargeRow: List<DeleteChargeRow>?
) {
    /**
     * Unlike the package-level identifiers, this one requires both the order oid and the order
     * number.
     */
    data class CustomerOrderIdentifier(
        private val orderOid: Long,
        private val orderNumber: Long
    )

    data class CreateChargeRow(
        private val articleIdentifier: ArticleIdentifier?,
        private val specification: String?,
        private val quantitySpecification: QuantitySpecification?,
        private val debitFreightObjects: List<DebitFreightObject>?,
        private val price: Double?,
        private val reference: Reference?,
        private val freeText1: String?,
        private val freeText2: String?,
        private val freeText3: String?,
        private val freeText4: String?
    )

    /**
     * Same as a create row, with the debit row identifier added at the end.
     */
    data class UpdateChargeRow(
        private val articleIdentifier: ArticleIdentifier?,
        private val specification: String?,
        private val quantitySpecification: QuantitySpecification?,
        private val debitFreightObjects: List<DebitFreightObject>?,
        private val price: Double?,
        private val reference: Reference?,
        private val freeText1: String?,
        private val freeText2: String?,
        private val freeText3: String?,
        private val freeText4: String?,
        private val debitRowIdentifier: DebitRowIdentifier?
    )

    data class DeleteChargeRow(
        private val debitRowIdentifier: DebitRowIdentifier?
    )

    /**
     * id is the article code and group the article group.
     */
    data class ArticleIdentifier(
        private val oid: Long?,
        private val id: String?,
        private val group: String?
    )

    /**
     * The quantity is a required Double, while its unit text may be null.
     */
    data class QuantitySpecification(
        private val quantity: Double,
        private val quantityUnit: String?
    )

    /**
     * A price-matrix value: id 6 is the x value and id 7 the y value.
     */
    data class DebitFreightObject(
        private val id: Int,
        private val value: Double
    )

    data class Reference(
        private val referenceName: String?,
        private val referenceValue: String?
    )

    /**
     * The debit row oid is nullable.
     */
    data class DebitRowIdentifier(
        private val oid: Long?
    )
}
