/*
 * Keys a VasCharge identifier in Realm by the numeric oid and carries two optional string ids with
 * it. It parcels as one long followed by two strings, which createFromParcel reads back in the
 * same order.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class VasChargeIdentifier(
        @PrimaryKey
        var oid: Long = -1,
        var id: String? = null,
        var externalId: String? = null)
    : RealmObject(), Parcelable {


    // region Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(oid)
            writeString(id)
            writeString(externalId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VasChargeIdentifier> {
            override fun createFromParcel(parcel: Parcel): VasChargeIdentifier {
                return VasChargeIdentifier(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VasChargeIdentifier?> {
                return arrayOfNulls(size)
            }
        }
    }

    // endregion Parcelable
}
