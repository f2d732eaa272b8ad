/*
 * A Parcelable goods row that links a packaging type, planned control totals and a mutable list of
 * actual packages. The list starts as an empty ArrayList and cannot be null.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodsRow(
    var oid: Long = 0,

    /**
     * 包装类型
     */
    var packagingType: GoodsPackageType? = null,

    /**
     * 计划尺寸
     */
    var plannedDimension: OrderControlTotals? = null,

    /**
     * 实际goods计划
     */
    var packages: MutableList<OrderPackage> = ArrayList(),

    @ManageGoodsType
    var manageGoodsType: String? = null,

    var specification: String? = null
) : Parcelable
