package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * oid addresses the order in the REST paths and in Realm; transportOrderOid is the id the status
 * requests send, and transportOrderNumber is the number shown to the driver.
 */
@Parcelize
data class TransportOrderIdentifier(
    var oid: Long = 0L,
    var transportOrderOid: Long = 0L,
    var transportOrderNumber: Long = 0L
) : Parcelable
