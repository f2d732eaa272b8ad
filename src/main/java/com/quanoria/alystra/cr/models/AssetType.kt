package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A container (asset) type that an asset rental agreement can be changed to.
 */
@Parcelize
data class AssetType(
    var oid: Long = 0L,
    var id: String? = null
) : Parcelable
