/*
 * Reply holding a list of exchange points, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.ExchangePoint

data class SearchExchangePointResponse(
    var exchangePoints: List<ExchangePoint>? = null
)
