/*
 * Request body for rejecting a transport order by oid. Only the session id may be null.
 */
package com.quanoria.alystra.cr.volley.bodies

data class PutRejectTransportOrderBody(
    private val sessionId: String?,
    private val transportOrderOid: Long
)
