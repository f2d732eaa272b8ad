package com.quanoria.alystra.cr.volley.responses

/**
 * The addresses found. Their content is not used: a reply at all marks the address as valid.
 */
data class SearchAddressResponse(
    var addresses: List<Any>? = null
)
