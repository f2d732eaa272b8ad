package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A cause of a deviation type, with the actions that may be taken for it. mandatoryConfirmation
 * asks for a stakeholder's confirmation before the deviation can be sent.
 */
@Parcelize
data class DeviationCause(
    var oid: Long = 0L,
    var cause: String? = null,
    var mandatoryConfirmation: Boolean = false,
    var actions: MutableList<DeviationAction> = mutableListOf()
) : Parcelable {

    override fun toString(): String {
        return cause ?: "-"
    }
}
