/*
 * Describes an address or site used by an order and passes it between components as a Parcel. It
 * can be built empty, from a FavoriteAddress or from a Stop. The three getStringFor methods join
 * address parts with " , " and put "-" in place of each missing part. writeToParcel and
 * createFromParcel must keep one field order. ContactInformation is written last by its own
 * writeToParcel and read back by its own createFromParcel.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import com.quanoria.alystra.cr.models.customerOrderTemplate.Stop

class OrderPort(
    var oid: Int = 0,
    var partyName: String? = null,
    var streetName: String? = null,
    var streetNumber: String? = null,
    var postCode: String? = null,
    var cityName: String? = null,
    var country: String? = null,
    var x: Double = 0.0,
    var y: Double = 0.0,
    @PartyType var partyType: String = "NONE",
    @WorkType var workType: String = "NONE",
    @CoordinateSystem var coordinateSystem: String = "NONE",
    @TypeOfGeoCoding var typeOfGeoCoding: String = "NOT_GEOCODED",
    var additionalAddressInfo: String? = null,
    var plannedArrival: String? = null,
    var plannedDeparture: String? = null,
    var isForcedScan: Boolean = false,
    var isProofOfDeliveryRequired: Boolean = false,
    var siteScanId: String? = null,
    var contactInformation: ContactInformation = ContactInformation()
) : Parcelable {

    /**
     * Copies a FavoriteAddress field by field. A null enum-like string falls back to the same
     * default as the primary constructor (NONE or NOT_GEOCODED), so the non-null fields always get
     * a value. contactInformation is not copied and keeps its default ContactInformation().
     */
    constructor(favoriteAddress: FavoriteAddress)
            : this(
        oid = favoriteAddress.oid,
        partyName = favoriteAddress.partyName,
        streetName = favoriteAddress.streetName,
        streetNumber = favoriteAddress.streetNumber,
        postCode = favoriteAddress.postCode,
        cityName = favoriteAddress.cityName,
        country = favoriteAddress.country,
        x = favoriteAddress.x,
        y = favoriteAddress.y,
        partyType = favoriteAddress.partyType ?: "NONE",
        workType = favoriteAddress.workType ?: "NONE",
        coordinateSystem = favoriteAddress.coordinateSystem ?: "NONE",
        typeOfGeoCoding = favoriteAddress.typeOfGeoCoding ?: "NOT_GEOCODED",
        additionalAddressInfo = favoriteAddress.additionalAddressInfo,
        plannedArrival = favoriteAddress.plannedArrival,
        plannedDeparture = favoriteAddress.plannedDeparture,
        isForcedScan = favoriteAddress.fForcedScan,
        isProofOfDeliveryRequired = favoriteAddress.proofOfDeliveryRequired,
        siteScanId = favoriteAddress.siteScanId
    )

    /**
     * Starts from all defaults and overwrites only the address fields from the Stop. oid,
     * partyType, the planned times, the scan flags, siteScanId and contactInformation keep their
     * defaults. The stop's type goes into workType, not partyType.
     */
    constructor(stop: Stop) : this() {
        this.partyName = stop.name
        this.streetName = stop.streetName
        this.streetNumber = stop.streetNumber
        this.cityName = stop.cityName
        this.postCode = stop.postalCode
        this.additionalAddressInfo = stop.additionalInfo
        this.workType = stop.type ?: "NONE"
        this.country = stop.country
        this.x = stop.x
        this.y = stop.y
        this.coordinateSystem = stop.coordinateSystem ?: "NONE"
        this.typeOfGeoCoding = stop.typeOfGeoCoding ?: "NOT_GEOCODED"
    }

    /**
     * Example: partyName "Depot", streetNumber null, streetName "Main" and cityName "Town" give
     * "Depot , - , Main , Town".
     */
    fun getStringForListsDropdownItem(): String {
        return StringBuilder(partyName ?: "-")
            .append(" , ")
            .append(streetNumber ?: "-")
            .append(" , ")
            .append(streetName ?: "-")
            .append(" , ")
            .append(cityName ?: "-")
            .toString()
    }

    /**
     * Same four parts as the dropdown text, with country appended as a fifth part.
     */
    fun getStringForChangeAddressLabel(): String {
        return StringBuilder(partyName ?: "-")
            .append(" , ")
            .append(streetNumber ?: "-")
            .append(" , ")
            .append(streetName ?: "-")
            .append(" , ")
            .append(cityName ?: "-")
            .append(" , ")
            .append(country ?: "-")
            .toString()
    }

    /**
     * Leaves out partyName and adds postCode and country, so the text has five parts and starts
     * with the street number.
     */
    fun getStringForLocationDetailAddress(): String {
        return StringBuilder(streetNumber ?: "-")
            .append(" , ")
            .append(streetName ?: "-")
            .append(" , ")
            .append(postCode ?: "-")
            .append(" , ")
            .append(cityName ?: "-")
            .append(" , ")
            .append(country ?: "-")
            .toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(oid)
        parcel.writeString(partyName)
        parcel.writeString(streetName)
        parcel.writeString(streetNumber)
        parcel.writeString(postCode)
        parcel.writeString(cityName)
        parcel.writeString(country)
        parcel.writeDouble(x)
        parcel.writeDouble(y)
        parcel.writeString(partyType)
        parcel.writeString(workType)
        parcel.writeString(coordinateSystem)
        parcel.writeString(typeOfGeoCoding)
        parcel.writeString(additionalAddressInfo)
        parcel.writeString(plannedArrival)
        parcel.writeString(plannedDeparture)
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero Int as true.
        parcel.writeInt(if (isForcedScan) 1 else 0)
        parcel.writeInt(if (isProofOfDeliveryRequired) 1 else 0)
        parcel.writeString(siteScanId)
        // ContactInformation appends its own values to the same parcel, so it must stay in the
        // same position as the last argument read in createFromParcel.
        contactInformation.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<OrderPort> {
        override fun createFromParcel(parcel: Parcel): OrderPort {
            // Arguments are read by position in writeToParcel order. The four !! reads are
            // partyType, workType, coordinateSystem and typeOfGeoCoding, which writeToParcel takes
            // from non-null fields.
            return OrderPort(
                parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readDouble(),
                parcel.readDouble(), parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readString(),
                ContactInformation.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<OrderPort?> {
            return arrayOfNulls(size)
        }
    }
}
