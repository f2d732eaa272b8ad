/*
 * Limits annotated Strings to DELIVERY_PROCESS or PICKUP_PROCESS for lint checks; SOURCE retention
 * keeps the annotation out of compiled code.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(OrderProcess.DELIVERY_PROCESS, OrderProcess.PICKUP_PROCESS)
annotation class OrderProcess {
    companion object {
        const val DELIVERY_PROCESS = "DELIVERY_PROCESS"
        const val PICKUP_PROCESS = "PICKUP_PROCESS"
    }
}
