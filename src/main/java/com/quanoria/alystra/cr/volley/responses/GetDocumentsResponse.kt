/*
 * Every property is a var with a default, so each data class here also gets a no-argument
 * constructor and its fields can be filled in after creation.
 */
package com.quanoria.alystra.cr.volley.responses

/**
 * Documents attached to a transport order or a debit row, with what each is related to.
 */
data class GetDocumentsResponse(
    var externalDocuments: List<Document>? = null
) {
    /**
     * oid is a non-null Long that defaults to 0. The related debit rows, transport orders and
     * orders are lists of one-field references.
     */
    data class Document(
        var oid: Long = 0,
        var documentType: String? = null,
        var mimeType: String? = null,
        var documentId: String? = null,
        var currentDateTimeStamp: String? = null,
        var description: String? = null,
        var createdBy: CreatedBy? = null,
        var debitRows: List<DebitRow>? = null,
        var transportOrders: List<TransportOrderReference>? = null,
        var orders: List<OrderReference>? = null
    )

    data class CreatedBy(
        var userId: String? = null
    )

    data class DebitRow(
        var oid: Long? = null
    )

    data class TransportOrderReference(
        var transportOrderNumber: Long? = null
    )

    data class OrderReference(
        var orderNumber: Long? = null
    )
}
