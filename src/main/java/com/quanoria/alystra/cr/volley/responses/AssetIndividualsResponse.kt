/*
 * Reply holding a list of asset individuals, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.AssetIndividual

data class AssetIndividualsResponse(
    var assetIndividuals: List<AssetIndividual>? = null
)
