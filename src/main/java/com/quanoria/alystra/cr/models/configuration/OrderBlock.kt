/*
 * Describes one configured block of an order layout: its OrderBlockName, alternative label,
 * visibility (default true) and sequence position (default 0).
 */
package com.quanoria.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

data class OrderBlock(@OrderBlockName @SerializedName("BLOCK_NAME") var name: String? = null
                      , @SerializedName("BLOCK_ALT_LABEL") var blockAltLabel: String? = null
                      , @SerializedName("DISPLAY_BLOCK") var display: Boolean = true
                      , @SerializedName("BLOCK_SEQUENCE") var position: Int = 0)
