/*
 * Request body holding a message text and the session id, both nullable.
 */
package com.quanoria.alystra.cr.volley.bodies

data class PostMessageBody(
    private val sessionId: String?,
    private val message: String?
)
