package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * Coordinate system of a stop's x and y. Only LAT_LONG positions show on a map.
 */
@StringDef(CoordinateSystem.NONE, CoordinateSystem.LAT_LONG)
@Retention(AnnotationRetention.SOURCE)
annotation class CoordinateSystem {
    companion object {
        const val NONE = "NONE"
        const val LAT_LONG = "LAT_LONG"
    }
}
