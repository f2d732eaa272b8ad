/*
 * Reply holding a list of order templates, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate

data class GetVehicleCOTemplatesResponse(
    var orderTemplates: List<COTemplate>? = null
)
