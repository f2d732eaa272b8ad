package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A position fix. isStatus is false for the default instance, which stands for "no fix".
 */
@Parcelize
data class UpdatedLocation(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var isStatus: Boolean = false,
    var accuracy: Float = 0f
) : Parcelable
