package com.quanoria.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A downloaded transport order kept as its JSON, keyed by transportOrderIdentifier.oid.
 */
open class TransportOrderPersistent(
    @PrimaryKey
    var transportOrderId: Long = 0L,
    var json: String? = null
) : RealmObject()
