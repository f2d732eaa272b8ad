package com.quanoria.alystra.cr.volley.bodies

/**
 * Transport order reference used in request bodies: the number first, then the oid.
 */
data class TransportOrderIdentifier(
    private val transportOrderNumber: Long?,
    private val transportOrderOid: Long?
)
