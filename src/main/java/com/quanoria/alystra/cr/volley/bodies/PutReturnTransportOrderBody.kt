package com.quanoria.alystra.cr.volley.bodies

import com.quanoria.alystra.cr.models.DeviationData

/**
 * Returns a transport order with the state it is to take and the deviation that explains it.
 */
data class PutReturnTransportOrderBody(
    private val sessionId: String?,
    private val transportOrderOid: Long,
    private val comment: String?,
    private val newState: String?,
    private val deviation: DeviationData?
)
