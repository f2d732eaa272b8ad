/*
 * Holds seven boolean flags and carries them across Android Parcels. The Parcel constructor,
 * reached through CREATOR, must read fields in the same order that writeToParcel writes them,
 * because a Parcel stores values by position, not by name.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class Metadata(
    var isHasPod: Boolean = false,
    var isHasDocuments: Boolean = false,
    var isHasDeviations: Boolean = false,
    var isHasVAS: Boolean = false,
    var isHasPackages: Boolean = false,
    var isHasDangerousSubstance: Boolean = false,
    var isHasOrderActivities: Boolean = false
): Parcelable {
    /**
     * Any nonzero int reads back as true, so reordering a field on only one side would shift every
     * later flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flags go out as ints, 1 for true and 0 for false; with only isHasPod set, the Parcel
        // holds 1,0,0,0,0,0,0.
        parcel.writeInt(if (isHasPod) 1 else 0)
        parcel.writeInt(if (isHasDocuments) 1 else 0)
        parcel.writeInt(if (isHasDeviations) 1 else 0)
        parcel.writeInt(if (isHasVAS) 1 else 0)
        parcel.writeInt(if (isHasPackages) 1 else 0)
        parcel.writeInt(if (isHasDangerousSubstance) 1 else 0)
        parcel.writeInt(if (isHasOrderActivities) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata {
            return Metadata(parcel)
        }

        override fun newArray(size: Int): Array<Metadata?> {
            return arrayOfNulls(size)
        }
    }

}
