package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * Party type of an order port. Only lint checks it; the default is NONE.
 */
@StringDef(PartyType.NONE)
@Retention(AnnotationRetention.SOURCE)
annotation class PartyType {
    companion object {
        const val NONE = "NONE"
    }
}
