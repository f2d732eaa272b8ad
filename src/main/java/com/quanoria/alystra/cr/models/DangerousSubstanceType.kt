/*
 * Defines the allowed string values for a dangerous substance type. Because of source retention,
 * lint checks them only at compile time, and shortDescription branches on these constants.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef
import com.quanoria.alystra.cr.models.DangerousSubstanceType.Companion.BOTH
import com.quanoria.alystra.cr.models.DangerousSubstanceType.Companion.DGS
import com.quanoria.alystra.cr.models.DangerousSubstanceType.Companion.DW

@StringDef(DGS, DW, BOTH)
@Retention(AnnotationRetention.SOURCE)
annotation class DangerousSubstanceType {
    companion object {
        const val DGS     = "DGS"
        const val DW      = "DW"
        const val BOTH    = "BOTH"
    }
}
