/*
 * Carries three Long ids for an order across Android Parcel boundaries. writeToParcel and
 * createFromParcel must keep the same field order, because a Parcel holds values by position and
 * not by name.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class OrderIdentifier(
    var oid: Long = 0L,
    var orderOid: Long = 0L,
    var orderNumber: Long = 0L
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(oid)
        dest.writeLong(orderOid)
        dest.writeLong(orderNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderIdentifier> {
        override fun createFromParcel(parcel: Parcel): OrderIdentifier {
            // Reads back oid, orderOid and orderNumber in the order writeToParcel wrote them.
            return OrderIdentifier(parcel.readLong(), parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<OrderIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
