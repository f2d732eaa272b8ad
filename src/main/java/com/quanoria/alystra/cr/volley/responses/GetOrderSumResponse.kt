package com.quanoria.alystra.cr.volley.responses

/**
 * transportOrderSum is a text that is shown as it is.
 */
data class GetOrderSumResponse(
    var transportOrderSum: String? = null
)
