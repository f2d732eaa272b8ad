/*
 * Lists the two strings that may name a main-block icon attribute. With source retention, lint can
 * flag other literals, but nothing checks the strings at runtime.
 */
package com.quanoria.alystra.cr.models.configuration

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StringDef(value = [OrderMainBlockIconAttribute.CO_deviationsSymbol, OrderMainBlockIconAttribute.CO_hasVASSymbol])
@Retention(AnnotationRetention.SOURCE)
annotation class OrderMainBlockIconAttribute {
    companion object {
        const val CO_deviationsSymbol = "CO-deviationsSymbol"
        const val CO_hasVASSymbol = "CO-hasVASSymbol"
    }
}
