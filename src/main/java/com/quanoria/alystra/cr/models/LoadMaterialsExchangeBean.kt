package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Load material exchanged between the shipper's and the consignee's accounts on an order.
 */
@Parcelize
data class LoadMaterialsExchangeBean(
    var oid: Long = 0L,
    var version: Int = 0,
    var loadMaterialsType: LoadMaterialType? = null,
    var quantity: Int = 0,
    var shipperAccountId: String? = null,
    var consigneeAccountId: String? = null,
    var shipperConfirmed: Boolean = false,
    var consigneeConfirmed: Boolean = false
) : Parcelable
