package com.quanoria.alystra.cr.volley.bodies

/**
 * Transport order reference used in request bodies. The callers disagree on the order: the address
 * and sub-customer requests pass the number first, then the oid; the charge (and activity)
 * requests pass the oid first, so their bodies send the two the other way round.
 */
data class TransportOrderIdentifier(
    private val transportOrderNumber: Long?,
    private val transportOrderOid: Long?
)
