package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A measure taken for a deviation cause. Spinners show the action text.
 */
@Parcelize
data class DeviationAction(
    var oid: Long = 0L,
    var action: String? = null
) : Parcelable {

    override fun toString(): String {
        return action ?: "-"
    }
}
