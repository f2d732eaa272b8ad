/*
 * A label and oid pair, read by Gson from the JSON keys LABEL and OID.
 */
package com.quanoria.alystra.cr.models

import com.google.gson.annotations.SerializedName

data class GoodsRowType(

    @SerializedName("LABEL")
    var label: String? = null,
    @SerializedName("OID")
    var oid: Long = 0
)
