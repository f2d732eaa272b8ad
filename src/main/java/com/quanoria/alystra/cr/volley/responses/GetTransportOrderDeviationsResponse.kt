/*
 * Holds the deviations in a mutable ArrayList rather than a read-only List.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.AlystraTransportOrderDeviation

data class GetTransportOrderDeviationsResponse(
    var transportOrderDeviations: ArrayList<AlystraTransportOrderDeviation>? = null
)
