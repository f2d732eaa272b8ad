/*
 * Limits annotated Strings to PAGER or LIST for lint checks only; SOURCE retention keeps the
 * annotation out of compiled code.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    OrderListViewType.PAGER,
    OrderListViewType.LIST
)
annotation class OrderListViewType {
    companion object {
        const val PAGER = "PAGER"
        const val LIST = "LIST"
    }
}
