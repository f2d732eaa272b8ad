/*
 * Holds a quantity unit name read from the JSON key ACTIVITY_QTY_UNIT, and prints "-" when unset.
 */
package com.quanoria.alystra.cr.models

import com.google.gson.annotations.SerializedName

data class QuantityUnit (
    @SerializedName("ACTIVITY_QTY_UNIT")
    var name: String? = null
) {

    override fun toString(): String {
        return name ?: "-"
    }
}
