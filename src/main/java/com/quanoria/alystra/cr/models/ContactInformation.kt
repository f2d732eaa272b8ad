package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Contact person of a stop. OrderPort parcels it inline through writeToParcel and
 * createFromParcel, so both must keep the order email, employeeName, phone.
 */
data class ContactInformation(
    var email: String? = null,
    var employeeName: String? = null,
    var phone: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(employeeName)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactInformation> {
        override fun createFromParcel(parcel: Parcel): ContactInformation {
            return ContactInformation(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ContactInformation?> {
            return arrayOfNulls(size)
        }
    }
}
