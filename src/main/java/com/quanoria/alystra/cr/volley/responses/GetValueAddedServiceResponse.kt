/*
 * Reply holding a list of value added services, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.ValueAddedService

data class GetValueAddedServiceResponse(
    var valueAddedServices: List<ValueAddedService>? = null
)
