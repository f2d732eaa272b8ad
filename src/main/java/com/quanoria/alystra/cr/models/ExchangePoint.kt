package com.quanoria.alystra.cr.models

/**
 * A named place with an address and a position. addressValidationLevel 1, 2 and 3 mean GEOCODED,
 * CLOSEST_HOUSE_NUMBER and CENTER_ZIP.
 */
data class ExchangePoint(
    var oid: Long = 0L,
    var name: String? = null,
    var streetName: String? = null,
    var streetNumber: String? = null,
    var postNumber: String? = null,
    var city: String? = null,
    var country: String? = null,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var exchangePointType: ExchangePointType? = null,
    var description: String? = null,
    var addressValidationLevel: Int? = null
) {

    /**
     * The text of the search result list, e.g. "Depot, Main 5, 12345 Town".
     */
    override fun toString(): String {
        return listOfNotNull(name, listOfNotNull(streetName, streetNumber).joinToString(" "),
            listOfNotNull(postNumber, city).joinToString(" "))
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }
}
