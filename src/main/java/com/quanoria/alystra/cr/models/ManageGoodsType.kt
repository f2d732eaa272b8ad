package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * Change made to a goods row in an update request.
 */
@StringDef(ManageGoodsType.ADD, ManageGoodsType.UPDATE, ManageGoodsType.DELETE)
@Retention(AnnotationRetention.SOURCE)
annotation class ManageGoodsType {
    companion object {
        const val ADD = "ADD"
        const val UPDATE = "UPDATE"
        const val DELETE = "DELETE"
    }
}
