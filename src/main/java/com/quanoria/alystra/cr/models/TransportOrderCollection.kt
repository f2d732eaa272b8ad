package com.quanoria.alystra.cr.models

import io.realm.RealmObject

/**
 * An order added to the driver's collection, and whether it was added through a search.
 */
open class TransportOrderCollection(
    var transportOrderId: Long = 0L,
    var isSearched: Boolean = false
) : RealmObject()
