/*
 * Names the four transport workflows an order layout can filter on, and NOT_DEFINED is
 * OrderLayout's default. The StringDef is source-retained and checked only by lint, so JSON can
 * still supply other strings.
 */
package com.quanoria.alystra.cr.models.configuration

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StringDef(value = [TransportWorkflow.NOT_DEFINED, TransportWorkflow.ASSETRENTAL, TransportWorkflow.ASSIGNMENT, TransportWorkflow.DISTRIBUTION])
@Retention(AnnotationRetention.SOURCE)
annotation class TransportWorkflow {
    companion object {
        const val NOT_DEFINED = "NOT_DEFINED"
        const val ASSETRENTAL = "ASSETRENTAL"
        const val ASSIGNMENT = "ASSIGNMENT"
        const val DISTRIBUTION = "DISTRIBUTION"
    }
}
