/*
 * Carries an integer oid and an optional id string across a Parcel by hand. writeToParcel writes
 * oid and then id, and CREATOR reads them back in that same order, so the two must change
 * together.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class ServiceId(
    var oid: Int = 0,
    var id: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceId> = object : Parcelable.Creator<ServiceId> {
            override fun createFromParcel(source: Parcel): ServiceId = ServiceId(source.readInt(), source.readString())
            override fun newArray(size: Int): Array<ServiceId?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(oid)
        writeString(id)
    }
}
