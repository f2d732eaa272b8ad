package com.quanoria.alystra.cr.volley.bodies

/**
 * The unit's position; timestamp is in epoch milliseconds.
 */
data class PostUpdateUnitGeoPositionBody(
    private val lat: Double?,
    private val lng: Double?,
    private val timestamp: Long
)
