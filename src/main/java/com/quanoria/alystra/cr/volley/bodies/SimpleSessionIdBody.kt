package com.quanoria.alystra.cr.volley.bodies

/**
 * Body that carries only the session id. A null id is left out of the JSON.
 */
data class SimpleSessionIdBody(
    private val sessionId: String?
)
