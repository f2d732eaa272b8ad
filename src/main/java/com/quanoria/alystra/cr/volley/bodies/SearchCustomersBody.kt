/*
 * Request body that looks up customers by customer code.
 */
package com.quanoria.alystra.cr.volley.bodies

data class SearchCustomersBody(
    private val sessionId: String?,
    private val customerCode: String?
)
