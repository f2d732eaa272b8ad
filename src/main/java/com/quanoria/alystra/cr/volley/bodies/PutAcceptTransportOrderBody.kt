/*
 * Request body that names the transport order to accept by its non-null oid.
 */
package com.quanoria.alystra.cr.volley.bodies

data class PutAcceptTransportOrderBody(
    private val sessionId: String?,
    private val transportOrderOid: Long
)
