package com.quanoria.alystra.cr.volley.bodies

/**
 * Delivery of a transport order. signature is the base64 PNG of the receiver's signature.
 */
data class PutDeliverTransportOrderBody(
    private val sessionId: String?,
    private val transportOrderOid: Long,
    private val portOid: Long?,
    private val latitude: Double?,
    private val longitude: Double?,
    private val eventTime: String?,
    private val receiverName: String?,
    private val receiverId: String?,
    private val signature: String?
)
