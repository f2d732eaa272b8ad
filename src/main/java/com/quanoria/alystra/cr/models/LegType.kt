package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * Leg of a transport order. PICKUP and LINEHAUL legs are finished without a signature.
 */
@StringDef(LegType.PICKUP, LegType.LINEHAUL, LegType.DELIVERY)
@Retention(AnnotationRetention.SOURCE)
annotation class LegType {
    companion object {
        const val PICKUP = "PICKUP"
        const val LINEHAUL = "LINEHAUL"
        const val DELIVERY = "DELIVERY"
    }
}
