/*
 * Describes one cell of the order main block: the attribute shown, label position, column count
 * and alternative label, all read by Gson. The title and value views are transient, so Gson
 * neither reads nor writes them.
 */
package com.quanoria.alystra.cr.models.configuration

import android.widget.TextView
import com.quanoria.alystra.cr.models.LayoutLabelPos
import com.google.gson.annotations.SerializedName

data class OrderMainBlockLayout(
        @LayoutAttribute
        @SerializedName("ATTRIBUTE")
        var attribute: String? = null,
        @LayoutLabelPos
        @SerializedName("LABEL_POS")
        var labelPos: String? = null,
        @SerializedName("COLUMNS")
        var columns: Int = 0,
        @SerializedName("ALT_LABEL")
        var altLabel: String? = null,
        @Transient
        var title: TextView? = null,
        @Transient
        var value: TextView? = null
) {
        /**
         * Copies every field, so the copy shares the same title and value TextView instances as
         * the source.
         */
        constructor(other: OrderMainBlockLayout) :
                this(other.attribute, other.labelPos, other.columns, other.altLabel, other.title, other.value)
}
