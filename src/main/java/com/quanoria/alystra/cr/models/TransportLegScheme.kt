package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * Stop scheme of a customer order. Only MULTISTOP orders and templates can be changed from the app.
 */
@StringDef(TransportLegScheme.MULTISTOP, TransportLegScheme.SEQUENCE)
@Retention(AnnotationRetention.SOURCE)
annotation class TransportLegScheme {
    companion object {
        const val MULTISTOP = "MULTISTOP"
        const val SEQUENCE = "SEQUENCE"
    }
}
