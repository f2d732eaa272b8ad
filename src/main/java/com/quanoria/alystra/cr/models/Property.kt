package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A property the order asks for. Its value is a Boolean, a Double or a String, as Gson reads it.
 */
@Parcelize
data class Property(
    var description: String? = null,
    var propertyResourceType: String? = null,
    var value: @RawValue Any? = null
) : Parcelable
