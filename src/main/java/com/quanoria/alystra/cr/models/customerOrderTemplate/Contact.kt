/*
 * Holds a contact's name, phone and email as a Realm object with all three fields indexed. It
 * parcels the contact as three strings in declaration order, and createFromParcel reads them back
 * in that same order.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.Index

open class Contact(
    @SerializedName("employeeName")
    @Index
    var name: String? = null,
    @Index
    var phone: String? = null,
    @Index
    var email: String? = null
): RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(phone)
        writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact = with(parcel) {
            // The read order must match writeToParcel. Swapping either side would still compile
            // but would silently exchange values, for example storing a phone number as the name.
            return@with Contact(
                readString(),
                readString(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
