/*
 * Address search terms: a street name to match and a street number, plus post number, city and
 * country filters, all nullable.
 */
package com.quanoria.alystra.cr.volley.bodies

data class SearchAddressBody(
    private val sessionId: String?,
    private val likeStreetName: String?,
    private val streetNumber: String?,
    private val filterPostNumber: String?,
    private val filterCity: String?,
    private val filterCountry: String?
)
