/*
 * Lets lint check Strings against PICKUP and DELIVER. SOURCE retention keeps nothing at run time,
 * so other values still pass.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * Stop executed by an execute-stop request.
 */
@StringDef(ExecuteStopType.PICKUP, ExecuteStopType.DELIVER)
@Retention(AnnotationRetention.SOURCE)
annotation class ExecuteStopType {
    companion object {
        const val PICKUP = "PICKUP"
        const val DELIVER = "DELIVER"
    }
}
