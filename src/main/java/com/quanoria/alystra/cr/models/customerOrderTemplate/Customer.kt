/*
 * Stores a customer record in Realm, keyed by oid, and parcels its four fields in constructor
 * order so that createFromParcel can rebuild it positionally.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Customer(
    var name: String? = null,
    @PrimaryKey
    var oid: Long = -1,
    var number: Int = -1,
    var subCustomer: String? = null
): RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeLong(oid)
        writeInt(number)
        writeString(subCustomer)
    }

    companion object CREATOR : Parcelable.Creator<Customer> {
        override fun createFromParcel(parcel: Parcel): Customer = with(parcel) {
            // Reads name, oid, number and subCustomer in the order they were written. An unset
            // customer therefore comes back with oid -1 and number -1.
            return@with Customer(
                readString(),
                readLong(),
                readInt(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<Customer?> {
            return arrayOfNulls(size)
        }
    }
}
