package com.quanoria.alystra.cr.volley.bodies

/**
 * A null exchangePointType searches exchange points of every type.
 */
data class SearchExchangePointBody(
    private val sessionId: String?,
    private val exchangePointType: String?,
    private val likeExchangePointName: String?
)
