/*
 * A Parcelable min and max range for one goods measure, mapped from the upper-case JSON keys given
 * by SerializedName.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodsMeasure(

    @SerializedName("MIN_VALUE")
    var minValue: Int = 0,

    @SerializedName("MAX_VALUE")
    var maxValue: Int = 0,

    @SerializedName("GOODS_MEASURE")
    var goodsMeasureType: String? = null

) : Parcelable
