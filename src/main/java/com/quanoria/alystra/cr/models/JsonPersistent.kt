package com.quanoria.alystra.cr.models

import io.realm.RealmObject

/**
 * A JSON document kept in Realm under an id, such as the mobile app configuration. Rows are made
 * with createObject, so there is no primary key; the controller keeps one row per id.
 */
open class JsonPersistent(
    var id: String? = null,
    var json: String? = null
) : RealmObject()
