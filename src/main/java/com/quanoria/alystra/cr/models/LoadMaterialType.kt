package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A load material (pallet) type from BASIC_DATA. The spinner shows its id.
 */
@Parcelize
data class LoadMaterialType(
    var oid: Long = 0L,
    var id: String? = null
) : Parcelable {

    override fun toString(): String {
        return id ?: "-"
    }
}
