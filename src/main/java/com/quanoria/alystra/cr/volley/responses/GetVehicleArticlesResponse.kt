/*
 * Reply holding a list of articles, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.Article

data class GetVehicleArticlesResponse(
    var articles: List<Article>? = null
)
