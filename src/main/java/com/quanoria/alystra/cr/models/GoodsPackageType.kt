/*
 * A Parcelable packaging type whose text form is its id, or "-" when the id is null.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodsPackageType(
    var oid: Long = 0,
    var id: String? = null
) : Parcelable {

    override fun toString(): String {
        return id ?: "-"
    }
}
