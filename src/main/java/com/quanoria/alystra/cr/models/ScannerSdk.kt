/*
 * Limits a String annotated with ScannerSdk to NATIVE, SCANDIT or NONE. Lint checks this only in
 * source, since the annotation is not retained at runtime.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StringDef(ScannerSdk.NATIVE, ScannerSdk.SCANDIT, ScannerSdk.NONE)
@Retention(AnnotationRetention.SOURCE)
annotation class ScannerSdk {
    companion object {
        const val NATIVE = "NATIVE"
        const val SCANDIT = "SCANDIT"
        const val NONE = "NONE"
    }
}
