package com.quanoria.alystra.cr.volley.responses

/**
 * Reply of requests whose callers only need to know that the server accepted them.
 */
data class SimpleStatusResponse(
    var status: String? = null
)
