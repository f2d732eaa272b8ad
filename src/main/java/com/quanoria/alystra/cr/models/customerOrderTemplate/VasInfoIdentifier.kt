/*
 * Wraps a single numeric oid in a Realm object with a primary key. As a Parcelable it can also
 * cross component boundaries, written and read as one long.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * @property oid id used as primary key
 */
open class VasInfoIdentifier(@PrimaryKey var oid: Long = -1)
    : RealmObject(), Parcelable {

    // region Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Only oid is parcelled, so createFromParcel builds a new unmanaged instance that
            // carries just this key.
            writeLong(oid)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VasInfoIdentifier> {
            override fun createFromParcel(parcel: Parcel): VasInfoIdentifier {
                return VasInfoIdentifier(
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<VasInfoIdentifier?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion Parcelable
}
