package com.quanoria.alystra.cr.volley.bodies

/**
 * Credentials for the login request. uniqueIdentifier is the push token and is usually null.
 */
data class LoginBody(
    private val userName: String?,
    private val password: String?,
    private val uniqueIdentifier: String?
)
