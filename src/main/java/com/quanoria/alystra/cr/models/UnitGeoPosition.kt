package com.quanoria.alystra.cr.models

/**
 * A position of the unit to be sent to the server.
 */
data class UnitGeoPosition(
    var updatecCoordinate: Boolean = false,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var accuracy: Float = 0f
)
