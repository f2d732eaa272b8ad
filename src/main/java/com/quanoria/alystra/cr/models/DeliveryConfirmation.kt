/*
 * Restricts delivery confirmation to the strings NONE or SIGNATURE, which lint enforces at compile
 * time only because of source retention.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef
import com.quanoria.alystra.cr.models.DeliveryConfirmation.Companion.NONE
import com.quanoria.alystra.cr.models.DeliveryConfirmation.Companion.SIGNATURE

@StringDef(NONE, SIGNATURE)
@Retention(AnnotationRetention.SOURCE)
annotation class DeliveryConfirmation {
    companion object {
        const val NONE = "NONE"
        const val SIGNATURE = "SIGNATURE"
    }
}
