package com.quanoria.alystra.cr.volley.bodies

/**
 * Departure from one stop of a transport order. The coordinates are null without a GPS fix.
 */
data class PutExecuteStopBody(
    private val sessionId: String?,
    private val transportOrderOid: Long,
    private val stopOid: Long,
    private val executeStopType: String?,
    private val actionCode: String?,
    private val eventTime: String?,
    private val latitude: Double?,
    private val longitude: Double?
)
