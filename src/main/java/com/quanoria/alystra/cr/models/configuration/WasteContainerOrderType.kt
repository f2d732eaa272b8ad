/*
 * Lists the five waste-container order types as plain string constants. The source-retained
 * StringDef only lets lint flag other literals where the annotation is used, so any comparison
 * must match these exact, case-sensitive strings.
 */
package com.quanoria.alystra.cr.models.configuration

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StringDef(value = [WasteContainerOrderType.RANGEING, WasteContainerOrderType.PUT_OUT, WasteContainerOrderType.BRING_HOME, WasteContainerOrderType.REPLENISHMENT, WasteContainerOrderType.EMPTYING])
@Retention(AnnotationRetention.SOURCE)
annotation class WasteContainerOrderType {
    companion object {
        const val RANGEING = "RANGEING"
        const val PUT_OUT = "PUT_OUT"
        const val BRING_HOME = "BRING_HOME"
        const val REPLENISHMENT = "REPLENISHMENT"
        const val EMPTYING = "EMPTYING"
    }
}
