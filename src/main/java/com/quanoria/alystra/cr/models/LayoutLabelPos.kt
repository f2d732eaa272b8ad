/*
 * A source-only String annotation that limits label positions to NONE, ABOVE, BOTTOM, LEFT and
 * RIGHT. Each constant's value equals its own name.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

@StringDef(
    LayoutLabelPos.NONE,
    LayoutLabelPos.ABOVE,
    LayoutLabelPos.BOTTOM,
    LayoutLabelPos.LEFT,
    LayoutLabelPos.RIGHT
)
@Retention(AnnotationRetention.SOURCE)
annotation class LayoutLabelPos {
    companion object {
        const val NONE = "NONE"
        const val ABOVE = "ABOVE"
        const val BOTTOM = "BOTTOM"
        const val LEFT = "LEFT"
        const val RIGHT = "RIGHT"
    }
}
