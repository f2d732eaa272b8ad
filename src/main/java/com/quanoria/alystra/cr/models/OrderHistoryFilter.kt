/*
 * Defines a String-based filter type for order history, used in place of an enum. The annotation
 * restricts a String to the seven constants in its companion, so lint can flag any other literal
 * passed where the annotation is applied.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef
import com.quanoria.alystra.cr.models.OrderHistoryFilter.Companion.CUSTOM_DAY
import com.quanoria.alystra.cr.models.OrderHistoryFilter.Companion.DATE_RANGE
import com.quanoria.alystra.cr.models.OrderHistoryFilter.Companion.LAST_WEEK
import com.quanoria.alystra.cr.models.OrderHistoryFilter.Companion.NONE
import com.quanoria.alystra.cr.models.OrderHistoryFilter.Companion.THIS_WEEK
import com.quanoria.alystra.cr.models.OrderHistoryFilter.Companion.TODAY
import com.quanoria.alystra.cr.models.OrderHistoryFilter.Companion.YESTERDAY
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * StringDef lists the allowed values, and lint warns when a String annotated with
 * OrderHistoryFilter takes any value outside this list.
 */
@StringDef(
    DATE_RANGE,
    CUSTOM_DAY,
    TODAY,
    YESTERDAY,
    THIS_WEEK,
    LAST_WEEK,
    NONE
)
/**
 * SOURCE retention keeps the annotation out of the compiled classes, so it only drives static
 * checks and has no runtime cost.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OrderHistoryFilter {

    /**
     * These values are const vals, which makes them compile-time constants that can appear as
     * arguments to the StringDef above.
     */
    companion object {
        /**
         * No filter
         */
        const val NONE = "NONE"

        /**
         * A range of custom days specified by the user
         */
        const val DATE_RANGE = "DATE_RANGE"

        /**
         * A single, custom day specified by the user
         */
        const val CUSTOM_DAY = "CUSTOM_DAY"

        /**
         * The current day
         */
        const val TODAY = "TODAY"

        /**
         * Yesterday
         */
        const val YESTERDAY = "YESTERDAY"

        /**
         * This week
         */
        const val THIS_WEEK = "THIS_WEEK"

        /**
         * Last week
         */
        const val LAST_WEEK = "LAST_WEEK"
    }
}
