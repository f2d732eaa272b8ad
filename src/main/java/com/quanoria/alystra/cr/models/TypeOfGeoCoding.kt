package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * How a stop's position was found. Only GEOCODED positions are offered for navigation.
 */
@StringDef(TypeOfGeoCoding.NOT_GEOCODED, TypeOfGeoCoding.GEOCODED, TypeOfGeoCoding.CLOSEST_HOUSE_NUMBER, TypeOfGeoCoding.CENTER_ZIP, TypeOfGeoCoding.MANUALLY_POSITIONED)
@Retention(AnnotationRetention.SOURCE)
annotation class TypeOfGeoCoding {
    companion object {
        const val NOT_GEOCODED = "NOT_GEOCODED"
        const val GEOCODED = "GEOCODED"
        const val CLOSEST_HOUSE_NUMBER = "CLOSEST_HOUSE_NUMBER"
        const val CENTER_ZIP = "CENTER_ZIP"
        const val MANUALLY_POSITIONED = "MANUALLY_POSITIONED"
    }
}
