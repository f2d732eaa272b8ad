/*
 * Parcelable record of a deviation's cause, measure and type, all optional strings.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SimpleTODeviation(
        var cause: String? = null,
        var measure: String? = null,
        var type: String? = null
): Parcelable
