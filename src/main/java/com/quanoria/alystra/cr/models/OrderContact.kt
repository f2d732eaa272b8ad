/*
 * Holds three nullable contact strings and moves them across Android Parcels. The Parcel
 * constructor rebuilds an instance from what writeToParcel writes, in the same order.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class OrderContact(
    var email: String? = null,
    var phone: String? = null,
    var employeeName: String? = null
): Parcelable {
    /**
     * The three reads follow writeToParcel's order: email, phone, then employeeName.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // writeString accepts null, and readString returns it as null again.
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(employeeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderContact> {
        override fun createFromParcel(parcel: Parcel): OrderContact {
            return OrderContact(parcel)
        }

        override fun newArray(size: Int): Array<OrderContact?> {
            return arrayOfNulls(size)
        }
    }
}
