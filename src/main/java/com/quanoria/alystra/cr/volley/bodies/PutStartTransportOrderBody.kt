/*
 * Request body with a session id and the non-null oid of the transport order to start.
 */
package com.quanoria.alystra.cr.volley.bodies

data class PutStartTransportOrderBody(
    private val sessionId: String?,
    private val transportOrderOid: Long
)
