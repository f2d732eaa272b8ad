/*
 * Describes an address stop, keyed in Realm by its party name, with address parts, a coordinate
 * pair and geocoding details. The SerializedName mappings fill it from JSON, Realm stores it, and
 * it passes between components as a Parcelable whose write and read sequences match field for
 * field. Two helpers turn it into display text: an address line built from the non-null parts, and
 * the raw coordinate pair.
 */
package com.quanoria.alystra.cr.models.customerOrderTemplate

import android.os.Parcel
import android.os.Parcelable
import com.quanoria.alystra.cr.models.TypeOfGeoCoding
import com.quanoria.alystra.cr.models.WorkType
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, so Kotlin generates the no-argument constructor that Realm needs.
 * x and y are non-null doubles that default to -1.0.
 */
open class Stop(@SerializedName("partyName")
                @PrimaryKey
                var name: String? = null,

                @SerializedName("workType")
                @WorkType
                var type: String? = null,
                var streetName: String? = null,
                var streetNumber: String? = null,
                var postalCode: String? = null,
                var cityName: String? = null,
                var country: String? = null,
                var additionalInfo: String? = null,
                var coordinateSystem: String? = null,
                var x: Double = -1.0,
                var y: Double = -1.0,
                @TypeOfGeoCoding
                var typeOfGeoCoding: String? = null)
    : RealmObject(), Parcelable {


    // region Parcelable
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order is a contract with createFromParcel: nine strings, then x and y as doubles,
        // then typeOfGeoCoding. Moving or inserting a field here without the same change there
        // shifts every later value.
        parcel.apply {
            writeString(name)
            writeString(type)
            writeString(streetName)
            writeString(streetNumber)
            writeString(postalCode)
            writeString(cityName)
            writeString(country)
            writeString(additionalInfo)
            writeString(coordinateSystem)
            writeDouble(x)
            writeDouble(y)
            writeString(typeOfGeoCoding)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Stop> {
            override fun createFromParcel(parcel: Parcel): Stop {
                return Stop(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Stop?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion

    fun getTemplateString(): String {
        // Null parts are skipped entirely, and type, additionalInfo and the coordinates never
        // appear. Example: name "Depot", streetName "Main", streetNumber "5", postalCode null,
        // cityName "Oslo", country null gives "Depot, Main 5, Oslo, " with the trailing separator
        // kept.
        val string = StringBuilder()
        if (name != null) {
            string.append(name)
            string.append(", ")
        }
        if (streetName != null) {
            string.append(streetName)
            string.append(" ")
        }
        if (streetNumber != null) {
            string.append(streetNumber)
            string.append(", ")
        }
        if (postalCode != null) {
            string.append(postalCode)
            string.append(", ")
        }
        if (cityName != null) {
            string.append(cityName)
            string.append(", ")
        }
        if(country != null) {
            string.append(country)
        }
        return string.toString()
    }

    fun getGeocode() : String {
        // Formats x and then y with Double's default text form, so a stop whose coordinates were
        // never set yields "-1.0, -1.0".
        return  "$x, $y"
    }
}
