/*
 * Stores a VasCharge entry in Realm that links a VasChargeIdentifier and a VasInfoIdentifier with
 * a volume label and a quantity. It parcels the two nested identifiers as parcelables, then the
 * label, then the quantity.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class VasCharge(
        var identifier: VasChargeIdentifier? = null,
        var vasInfoIdentifier: VasInfoIdentifier? = null,
        var volumeLabel: String? = null,
        var quantity: Long = -1)
    : RealmObject(), Parcelable {

    // region Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The two identifiers are read back by position with the same class loader, so their
            // order must match createFromParcel. A null reference is written as null and comes
            // back as null.
            writeParcelable(identifier, flags)
            writeParcelable(vasInfoIdentifier, flags)
            writeString(volumeLabel)
            writeLong(quantity)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VasCharge> {
            override fun createFromParcel(parcel: Parcel): VasCharge {
                return VasCharge(
                    parcel.readParcelable(VasCharge::class.java.classLoader),
                    parcel.readParcelable(VasCharge::class.java.classLoader),
                    parcel.readString(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<VasCharge?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion Parcelable
}
