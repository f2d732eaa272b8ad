/*
 * Reply holding a list of queue positions, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.QueuePosition

data class GetUnitPlaceInQueueResponse(
    var queuePositions: List<QueuePosition>? = null
)
