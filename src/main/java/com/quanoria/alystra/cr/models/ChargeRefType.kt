package com.quanoria.alystra.cr.models

/**
 * A charge reference type from BASIC_DATA; formatMask is the regular expression a reference value
 * must match.
 */
data class ChargeRefType(
    var name: String? = null,
    var formatMask: String? = null
)
