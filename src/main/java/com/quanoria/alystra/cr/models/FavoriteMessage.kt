package com.quanoria.alystra.cr.models

import io.realm.RealmObject

/**
 * A saved message text. Rows are made with createObject, so there is no primary key.
 */
open class FavoriteMessage(
    var id: Int = 0,
    var message: String? = null
) : RealmObject()
