package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A deviation on a transport order with where, by whom and with which confirmation it was
 * registered.
 */
@Parcelize
data class TransportOrderDeviation(
    var transportOrderOid: Long = 0L,
    var orderNumber: Long? = null,
    var orderPort: OrderPort? = null,
    var location: UpdatedLocation? = null,
    var deviation: Deviation? = null,
    var unitId: String? = null,
    var stakeholder: StakeHolderConfirmation? = null
) : Parcelable
