/*
 * Restricts an annotated String to GROSS_PRICE, NET_PRICE or NO_PRICE. Lint checks this at compile
 * time, since the annotation has only source retention.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StringDef(ShowPriceInfo.GROSS_PRICE, ShowPriceInfo.NET_PRICE, ShowPriceInfo.NO_PRICE)
@Retention(AnnotationRetention.SOURCE)
annotation class ShowPriceInfo {
    companion object {
        const val GROSS_PRICE = "GROSS_PRICE"
        const val NET_PRICE = "NET_PRICE"
        const val NO_PRICE = "NO_PRICE"
    }
}
