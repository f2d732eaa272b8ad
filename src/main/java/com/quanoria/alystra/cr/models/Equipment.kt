package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Equipment the order asks for, with its dimensions, weights and up to five limiting values shown.
 */
@Parcelize
data class Equipment(
    var name: String? = null,
    var description: String? = null,
    var curbWeight: Double = 0.0,
    var totalWeight: Double = 0.0,
    var externalDimensionHeight: Double = 0.0,
    var externalDimensionLength: Double = 0.0,
    var externalDimensionWidth: Double = 0.0,
    var limitingValues: MutableList<EquipmentLimitingValue>? = null
) : Parcelable
