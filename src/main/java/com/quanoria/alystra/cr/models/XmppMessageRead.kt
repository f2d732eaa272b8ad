package com.quanoria.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Marks a chat stanza as already seen, so it is not notified again.
 */
open class XmppMessageRead(
    @PrimaryKey
    var stanzaId: String? = null
) : RealmObject()
