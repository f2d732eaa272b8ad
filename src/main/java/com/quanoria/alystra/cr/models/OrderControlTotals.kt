/*
 * Holds an order's totals: a long and an int, one count, unit strings, measurements and one
 * optional stackable flag. The totals move across Android Parcels. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, because values are matched by position. The nullable stackable Boolean takes one or
 * two ints on the wire, so both sides must agree on that layout too.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

class OrderControlTotals(
    var oid: Long = 0,
    var version: Int = 0,
    var numberOfPackages: Double = 0.0,
    var weightUnit: String? = null,
    var volumeUnit: String? = null,
    var lengthUnit: String? = null,
    var goodsTypeSummary: String? = null,
    var grossWeight: Double = 0.0,
    var loadingMetres: Double = 0.0,
    var volume: Double = 0.0,
    var length: Double = 0.0,
    var width: Double = 0.0,
    var height: Double = 0.0,
    var palletPlaces: Double = 0.0,
    var standardLogisticUnits: Double = 0.0,
    var stackable: Boolean? = false
) : Parcelable {
    /**
     * Reads follow the exact sequence of writeToParcel: long, int, one double, four strings, eight
     * doubles, then the stackable flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        // A leading 0 marks a null value, otherwise the flag follows
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    /**
     * Adding or moving a field here needs the same change in the Parcel constructor, or every
     * later read gets the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(oid)
        parcel.writeInt(version)
        parcel.writeDouble(numberOfPackages)
        parcel.writeString(weightUnit)
        parcel.writeString(volumeUnit)
        parcel.writeString(lengthUnit)
        parcel.writeString(goodsTypeSummary)
        parcel.writeDouble(grossWeight)
        parcel.writeDouble(loadingMetres)
        parcel.writeDouble(volume)
        parcel.writeDouble(length)
        parcel.writeDouble(width)
        parcel.writeDouble(height)
        parcel.writeDouble(palletPlaces)
        parcel.writeDouble(standardLogisticUnits)
        // The property is copied to a local val so Kotlin can smart-cast it to Boolean after the
        // null check; a mutable property can't be smart-cast.
        val stackable = this.stackable
        if (stackable == null) {
            parcel.writeInt(0)
        } else {
            // A present flag writes a marker 1 and then its value, so true gives 1,1 and false
            // gives 1,0, while null writes a single 0.
            parcel.writeInt(1)
            parcel.writeInt(if (stackable) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderControlTotals> {
        override fun createFromParcel(parcel: Parcel): OrderControlTotals {
            return OrderControlTotals(parcel)
        }

        override fun newArray(size: Int): Array<OrderControlTotals?> {
            return arrayOfNulls(size)
        }
    }

}
