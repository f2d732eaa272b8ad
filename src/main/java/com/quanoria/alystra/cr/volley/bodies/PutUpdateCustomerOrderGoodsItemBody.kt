package com.quanoria.alystra.cr.volley.bodies

/**
 * Adds, updates or deletes goods items of the customer order behind a transport order. Only one
 * of the three lists is set per request.
 */
data class PutUpdateCustomerOrderGoodsItemBody(
    private val sessionId: String?,
    private val transportOrderNumber: Long,
    private val updateGoodsItems: List<UpdateGoodsItem>?,
    private val addGoodsItems: List<UpdateGoodsItem>?,
    private val deleteGoodsItems: List<UpdateGoodsItem>?
) {
    data class UpdateGoodsItem(
        private val oid: Long?,
        private val numberOfPackages: Double?,
        private val packageTypeId: String?,
        private val grossWeight: Double?,
        private val volume: Double?,
        private val palletPlaces: Double?,
        private val loadingMetres: Double?,
        private val stackable: Boolean,
        private val goodsSize: GoodsSize?
    )

    data class GoodsSize(
        private val length: Int,
        private val width: Int,
        private val height: Int
    )
}
