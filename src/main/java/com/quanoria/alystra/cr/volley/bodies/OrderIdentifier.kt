package com.quanoria.alystra.cr.volley.bodies

/**
 * Customer order reference used in request bodies: the number first, then the oid.
 */
data class OrderIdentifier(
    private val orderNumber: Long?,
    private val orderOid: Long?
)
