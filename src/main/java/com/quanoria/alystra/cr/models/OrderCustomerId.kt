/*
 * Holds a customer identity, made of two longs and four nullable strings, and moves it across
 * Android Parcels. The Parcel constructor, used by CREATOR, reads the fields in the order that
 * writeToParcel writes them: oid, number, id, subCustomer, customerCode, name.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

class OrderCustomerId(
    var oid: Long = 0,
    var number: Long = 0,
    var id: String? = null,
    var subCustomer: String? = null,
    var customerCode: String? = null,
    var name: String? = null
): Parcelable {
    /**
     * Reads are positional, so this order must match writeToParcel exactly; the four strings may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The two longs are written first, then the four strings, and the constructor depends on that
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(oid)
        parcel.writeLong(number)
        parcel.writeString(id)
        parcel.writeString(subCustomer)
        parcel.writeString(customerCode)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderCustomerId> {
        override fun createFromParcel(parcel: Parcel): OrderCustomerId {
            return OrderCustomerId(parcel)
        }

        override fun newArray(size: Int): Array<OrderCustomerId?> {
            return arrayOfNulls(size)
        }
    }

}
