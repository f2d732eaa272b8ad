package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A value added service charged on a customer order. identifier.id is the service's name, and
 * vasInfoIdentifier.oid is what a quantity update addresses.
 */
@Parcelize
data class VasCharge(
    var identifier: Identifier = Identifier(),
    var vasInfoIdentifier: VasInfoIdentifier = VasInfoIdentifier(),
    var volumeLabel: String? = null,
    var quantity: Long = 0L
) : Parcelable {

    @Parcelize
    data class Identifier(var oid: Int = 0, var id: String? = null) : Parcelable

    @Parcelize
    data class VasInfoIdentifier(var oid: Int = 0) : Parcelable
}
