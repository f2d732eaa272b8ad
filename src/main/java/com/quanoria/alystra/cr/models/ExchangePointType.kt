package com.quanoria.alystra.cr.models

/**
 * An exchange point type from BASIC_DATA, e.g. id "DEPOT" or "TIP_LOCATION".
 */
data class ExchangePointType(
    var oid: Long = 0L,
    var id: String? = null
)
