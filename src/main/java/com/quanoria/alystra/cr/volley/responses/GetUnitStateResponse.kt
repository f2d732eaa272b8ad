package com.quanoria.alystra.cr.volley.responses

/**
 * unitStatus is the unit's state, e.g. IN_WORK, EMPTY or PAUSED.
 */
data class GetUnitStateResponse(
    var unitStatus: String? = null
)
