/*
 * Restricts an annotated Int to the five sort codes 0 to 4: sorting by time, state, transport
 * order number, first location or last location. Lint checks this only in source.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(SortType.TIME_SORT, SortType.STATE_SORT, SortType.TRANSPORT_ORDER_NUMBER_SORT, SortType.FIRST_LOCATION_SORT, SortType.LAST_LOCATION_SORT)
@Retention(AnnotationRetention.SOURCE)
annotation class SortType {
    companion object {
        const val TIME_SORT = 0
        const val STATE_SORT = 1
        const val TRANSPORT_ORDER_NUMBER_SORT = 2
        const val FIRST_LOCATION_SORT = 3
        const val LAST_LOCATION_SORT = 4
    }
}
