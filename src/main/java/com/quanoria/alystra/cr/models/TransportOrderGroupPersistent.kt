package com.quanoria.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Membership of a transport order in the driver's order group.
 */
open class TransportOrderGroupPersistent(
    @PrimaryKey
    var transportOrderOid: Long = 0L
) : RealmObject()
