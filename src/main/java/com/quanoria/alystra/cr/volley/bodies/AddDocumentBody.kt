/*
 * Holds the request body for adding documents. Each document carries its file metadata, its
 * base64-encoded content and references that tie it to orders. Every field is a private nullable
 * val, so values are fixed when the object is built.
 */
package com.quanoria.alystra.cr.volley.bodies

data class AddDocumentBody(
        private val documents: List<Document>?
) {
    /**
     * base64File holds the file content as text. The timestamps stay as strings, with dateFormat
     * carried beside them rather than applied here.
     */
    data class Document(
            private val oid: Long?,
            private val fileName: String?,
            private val documentType: String?,
            private val documentId: String?,
            private val mimeType: String?,
            private val capturedDateTimeStamp: String?,
            private val currentDateTimeStamp: String?,
            private val dateFormat: String?,
            private val description: String?,
            private val base64File: String?,
            private val references: List<Reference>?
    ) {
        /**
         * All three identifiers are nullable, so one reference can point to a customer order, a
         * transport order, a debit row, or any combination of them.
         */
        data class Reference(
                private val customerOrderIdentifier: CustomerOrderIdentifier?,
                private val transportOrderIdentifier: TransportOrderIdentifier?,
                private val cOdebitRowOid: Long?
        ) {
            data class TransportOrderIdentifier(
                    private val transportOrderOid: Long?
            )

            data class CustomerOrderIdentifier(
                    private val orderOid: Long?,
                    private val orderNumber: Long?,
                    private val oid: Long?
            )
        }
    }
}
