package com.quanoria.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Whether an order card's details are shown, remembered per order.
 */
open class TransportOrderExpanse(
    @PrimaryKey
    var transportOrderOid: Long = 0L,
    var expanded: Boolean = false
) : RealmObject()
