/*
 * Holds one package of an order and passes it through an Android Parcel. writeToParcel and
 * createFromParcel handle the five fields in one fixed order, and that order must match on both
 * sides whenever a field is added.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

class OrderPackage(
    var id: String? = null,
    var oid: Long = 0L,
    var version: Int = 0,
    var sortIndex: Int = 0,
    var shippingMark: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(oid)
        dest.writeInt(version)
        dest.writeInt(sortIndex)
        dest.writeString(shippingMark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderPackage> {
        /**
         * Arguments follow the writeToParcel order: id, oid, version, sortIndex, shippingMark. id
         * and shippingMark may come back null.
         */
        override fun createFromParcel(parcel: Parcel): OrderPackage {
            return OrderPackage(
                parcel.readString(), parcel.readLong(), parcel.readInt(), parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderPackage?> {
            return arrayOfNulls(size)
        }
    }
}
