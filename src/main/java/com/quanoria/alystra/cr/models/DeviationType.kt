package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A deviation type with its causes. mandatoryConfirmation asks for a stakeholder's confirmation
 * before the deviation can be sent.
 */
@Parcelize
data class DeviationType(
    var oid: Long = 0L,
    var name: String? = null,
    var mandatoryConfirmation: Boolean = false,
    var causes: MutableList<DeviationCause> = mutableListOf()
) : Parcelable {

    override fun toString(): String {
        return name ?: "-"
    }
}
