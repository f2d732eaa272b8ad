/*
 * Keeps four order-state filter flags and a sort type, and stores them through CPreferenceManager
 * as separate entries. save writes all five fields under the companion keys, and load reads them
 * back into the same fields.
 */
package com.quanoria.alystra.cr.models

import android.content.Context
import com.quanoria.alystra.cr.utils.CPreferenceManager

/**
 * 筛选条件的实体类
 */
class FilterStatus {
    var isNewOrder = false
    var isAgreedOrder = false
    var isOngoingOrder = false
    var isFinishedOrder = false

    /**
     * 排序类型
     */
    @SortType
    var orderSortType: Int = 0

    /**
     * 保存筛选信息
     */
    fun save(context: Context) {
        val prefMgr = CPreferenceManager(context)
        prefMgr.setBooleanValue(NEW_ORDER, isNewOrder)
        prefMgr.setBooleanValue(AGREED_ORDER, isAgreedOrder)
        prefMgr.setBooleanValue(ONGOING_ORDER, isOngoingOrder)
        prefMgr.setBooleanValue(FINISHED_ORDER, isFinishedOrder)
        prefMgr.setIntValue(ORDER_SORT_TYPE, orderSortType)
    }

    /**
     * 加载筛选信息
     */
    fun load(context: Context) {
        val prefMgr = CPreferenceManager(context)
        // Each flag is read with true as its fallback.
        isNewOrder = prefMgr.getBooleanValue(NEW_ORDER, true)
        isAgreedOrder = prefMgr.getBooleanValue(AGREED_ORDER, true)
        isOngoingOrder = prefMgr.getBooleanValue(ONGOING_ORDER, true)
        isFinishedOrder = prefMgr.getBooleanValue(FINISHED_ORDER, true)
        // No fallback is passed here, so the sort type is whatever getIntValue returns for this
        // key.
        orderSortType = prefMgr.getIntValue(ORDER_SORT_TYPE)
    }

    companion object {
        /**
         * save and load share these keys, so renaming one stops load from finding the value that
         * was saved earlier.
         */
        private val NEW_ORDER = "newOrder"
        private val AGREED_ORDER = "agreedOrder"
        private val ONGOING_ORDER = "ongoingOrder"
        private val FINISHED_ORDER = "finishedOrder"
        private val ORDER_SORT_TYPE = "orderSortType"
    }
}
