/*
 * Stores one optional ServiceId reference as a Realm object and lets it cross Android components
 * as a Parcelable, writing and reading that single nested parcelable at the same position.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class ServiceRequirements(var serviceId: ServiceId? = null)
    : RealmObject(), Parcelable {


    // region Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // createFromParcel reads back exactly this one value, so any field added later must be
            // written here and read there in the same order.
            writeParcelable(serviceId, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceRequirements> {
            override fun createFromParcel(parcel: Parcel): ServiceRequirements {
                return ServiceRequirements(
                    parcel.readParcelable(ServiceRequirements::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<ServiceRequirements?> {
                return arrayOfNulls(size)
            }
        }
    }

    // endregion Parcelable

}
