/*
 * Defines a customer order template stored in Realm that can also be passed between Android
 * components as a Parcelable. writeToParcel writes every field in a fixed order, and
 * CREATOR.createFromParcel reads them back in the same order straight into the constructor, so the
 * two sequences must always change together. Customer, Contact and ServiceRequirements are written
 * through their own Parcelable code. The two RealmLists go through private RealmListParceler
 * objects.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable

import com.quanoria.alystra.cr.models.RealmListParceler
import com.quanoria.alystra.cr.models.TransportLegScheme
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class COTemplate(
    @PrimaryKey
    var oid: Long = -1,
    var templateName: String? = null,
    @SerializedName("customerId")
    var customer: Customer? = null,
    var contact: Contact? = null,
    var serviceRequirements: ServiceRequirements? = null,
    var plannedStartTime: String?  = null,
    var plannedStopTime: String? = null,
    @TransportLegScheme
    var transportLegScheme: String? = null,
    var stops: RealmList<Stop> = RealmList(),
    var carrierInstruction: String? = null,
    var vasCharges: RealmList<VasCharge> = RealmList()
): RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(oid)
        writeString(templateName)
        writeParcelable(customer, flags)
        writeParcelable(contact, flags)
        writeParcelable(serviceRequirements, flags)
        writeString(plannedStartTime)
        writeString(plannedStopTime)
        writeString(transportLegScheme)
        // The list is written through the parceler's write extension. The reader calls create on
        // the same object and substitutes an empty RealmList if create returns null, so stops is
        // never null after a round trip.
        with(stopRealmListParceler) { stops.write(parcel, flags) }
        writeString(carrierInstruction)
        with(vasChargeRealmListParceler) { vasCharges.write(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<COTemplate> {
        override fun createFromParcel(parcel: Parcel): COTemplate = with(parcel) {
            // Arguments are positional and must mirror writeToParcel exactly. Each readParcelable
            // uses this class's loader to resolve the nested model types.
            return@with COTemplate(
                readLong(),
                readString(),
                readParcelable(COTemplate::class.java.classLoader),
                readParcelable(COTemplate::class.java.classLoader),
                readParcelable(COTemplate::class.java.classLoader),
                readString(),
                readString(),
                readString(),
                stopRealmListParceler.create(parcel) ?: RealmList(),
                readString(),
                vasChargeRealmListParceler.create(parcel) ?: RealmList()
            )
        }

        override fun newArray(size: Int): Array<COTemplate?> {
            return arrayOfNulls(size)
        }

        /**
         * Binds the generic list parceler to Stop through clazz so that write and create handle
         * the right element type.
         */
        private object stopRealmListParceler: RealmListParceler<Stop> {
            override val clazz: Class<Stop> = Stop::class.java
        }

        private object vasChargeRealmListParceler: RealmListParceler<VasCharge> {
            override val clazz: Class<VasCharge> = VasCharge::class.java
        }
    }
}
