/*
 * The exchange, its load materials type and the order each sit in their own object. The exchange's
 * oid is the only identifier here that may be null.
 */
package com.quanoria.alystra.cr.volley.bodies

/**
 * Creates (oid null) or updates the load material exchange of a customer order.
 */
data class CreateUpdateLoadMaterialExchangeBody(
    private val sessionId: String?,
    private val loadMaterialsExchange: LoadMaterialsExchange,
    private val orderIdentifier: OrderIdentifier
) {
    data class LoadMaterialsExchange(
        private val oid: Long?,
        private val loadMaterialsType: LoadMaterialsType,
        private val quantity: Int,
        private val shipperAccountId: String?,
        private val consigneeAccountId: String?
    ) {
        data class LoadMaterialsType(
            private val oid: Long
        )
    }

    /**
     * This nested type holds only an oid. It is the one the orderIdentifier property uses, not the
     * package-level OrderIdentifier.
     */
    data class OrderIdentifier(
        private val oid: Long
    )
}
