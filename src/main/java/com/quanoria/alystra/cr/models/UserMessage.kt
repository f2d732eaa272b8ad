/*
 * A Realm-stored message record; the class is open and every field has a default, as Realm
 * requires.
 */
package com.quanoria.alystra.cr.models

import io.realm.RealmObject

open class UserMessage(
        var id: Int = 0,
        var addedAtTime: Long = 0,
        var timestamp: String? = null,
        var sender : String? = null,
        var message : String? = null,
        var isNew : Boolean = false
): RealmObject()
