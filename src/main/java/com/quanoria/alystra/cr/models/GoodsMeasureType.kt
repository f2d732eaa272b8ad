/*
 * A source-only String annotation that limits annotated values to the nine measure names below.
 * With SOURCE retention, lint checks it at compile time and nothing remains at runtime.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

@StringDef(
    GoodsMeasureType.QUANTITY,
    GoodsMeasureType.PALLETPLACES,
    GoodsMeasureType.GOODS_HEIGHT,
    GoodsMeasureType.GOODS_LENGTH,
    GoodsMeasureType.GOODS_WIDTH,
    GoodsMeasureType.LOAD_METERS,
    GoodsMeasureType.VOLUME,
    GoodsMeasureType.GROSS_WEIGHT,
    GoodsMeasureType.NONE
)
@Retention(AnnotationRetention.SOURCE)
annotation class GoodsMeasureType {

    /**
     * The value of each constant equals its name. A new constant must also be listed in the
     * StringDef above, or lint will flag values that use it.
     */
    companion object {
        const val QUANTITY = "QUANTITY"                   //数量
        const val PALLETPLACES = "PALLETPLACES"           //整板
        const val GOODS_HEIGHT = "GOODS_HEIGHT"           //高度
        const val GOODS_LENGTH = "GOODS_LENGTH"           //长度
        const val GOODS_WIDTH = "GOODS_WIDTH"             //宽度
        const val LOAD_METERS = "LOAD_METERS"             //装载米数
        const val VOLUME = "VOLUME"                       //体积
        const val GROSS_WEIGHT = "GROSS_WEIGHT"           //总重量
        const val NONE = "NONE"                           //无
    }
}
