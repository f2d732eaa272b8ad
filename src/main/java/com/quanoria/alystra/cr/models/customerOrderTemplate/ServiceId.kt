/*
 * Pairs a Realm primary key with a string id and parcels both, writing the long before the string.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ServiceId(
    @PrimaryKey
    var oid: Long = -1,
    var id: String? = null
): RealmObject(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(oid)
        writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<ServiceId> {
        override fun createFromParcel(parcel: Parcel): ServiceId = with(parcel) {
            // The read order must follow writeToParcel: the long oid first, then id. An id that
            // was null is read back as null.
            return@with ServiceId(
                readLong(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<ServiceId?> {
            return arrayOfNulls(size)
        }
    }
}
