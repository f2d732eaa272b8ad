/*
 * A named from-to limit of an Equipment, parcelled along with it by Parcelize.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EquipmentLimitingValue(
    var name: String? = null,
    var type: String? = null,
    var from: Double = 0.0,
    var to: Double = 0.0
) : Parcelable
