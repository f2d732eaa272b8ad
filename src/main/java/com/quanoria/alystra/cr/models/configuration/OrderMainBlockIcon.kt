/*
 * Says whether the icon for one main-block attribute is displayed, and display defaults to true.
 */
package com.quanoria.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

data class OrderMainBlockIcon(
        @OrderMainBlockIconAttribute
        @SerializedName("ATTRIBUTE")
        var attribute: String? = null,
        @SerializedName("DISPLAY_ICON")
        var display: Boolean = true
)
