/*
 * Holds one dangerous-goods entry and passes it between Android components as a Parcelable.
 * shortDescription builds a one-line summary from the IDs that fit the substance type, followed by
 * the specification. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order. Each nullable IdContainer is preceded by an int flag: 0 for null, 1 for present. The
 * nested IdContainer writes only its id string.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import com.quanoria.alystra.cr.models.DangerousSubstanceType.Companion.BOTH
import com.quanoria.alystra.cr.models.DangerousSubstanceType.Companion.DGS
import com.quanoria.alystra.cr.models.DangerousSubstanceType.Companion.DW

data class DangerousSubstance(
    @DangerousSubstanceType var dangerousSubstanceType: String? = null,
    var substanceSpecification: String? = null,
    var unNumber: IdContainer? = null,
    var adrClass: IdContainer? = null,
    var goodsProduct: IdContainer? = null,
    var quantityOfSubstance: Double = 0.0,
    var quantityOfSubstanceUnit: String? = null,
    var packagingType: IdContainer? = null,
    var packageQuantity: Int = 0
) : Parcelable {

    // IDs relevant to the substance type, followed by the specification; "-" when no type is set
    val shortDescription: String
        get() {
            val description = StringBuilder()

            // A type string other than DW, DGS or BOTH matches no branch, so the result holds only
            // the specification.
            when (dangerousSubstanceType) {
                // A null type returns "-" at once, even when a specification is set.
                null -> return "-"
                DW -> {
                    // An ID that is null or empty is skipped, so it adds no stray space.
                    if ((goodsProduct?.id?.length ?: 0) > 0) {
                        description
                            .append(goodsProduct?.id)
                            .append(" ")
                    }
                }
                DGS -> {
                    if ((unNumber?.id?.length ?: 0) > 0) {
                        description
                            .append(unNumber?.id)
                            .append(" ")
                    }
                }
                // BOTH puts the UN number before the goods product. For example, unNumber "1203",
                // goodsProduct "G7" and specification "fuel" give "1203 G7 fuel".
                BOTH -> {
                    if ((unNumber?.id?.length ?: 0) > 0) {
                        description
                            .append(unNumber?.id)
                            .append(" ")
                    }
                    if ((goodsProduct?.id?.length ?: 0) > 0) {
                        description
                            .append(goodsProduct?.id)
                            .append(" ")
                    }
                }
            }
            // Each ID is followed by a space, so with no specification the result keeps a trailing
            // space. With a valid type but nothing set, the result is an empty string.
            if ((substanceSpecification?.length ?: 0) > 0) {
                description.append(substanceSpecification)
            }

            return description.toString()
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dangerousSubstanceType)
        parcel.writeString(substanceSpecification)

        // This presence flag tells createFromParcel whether to read an IdContainer next. Leaving
        // it out would shift every later read.
        if (unNumber == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            unNumber?.writeToParcel(parcel, flags)
        }

        if (adrClass == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            adrClass?.writeToParcel(parcel, flags)
        }

        if (goodsProduct == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            goodsProduct?.writeToParcel(parcel, flags)
        }

        // The primitive quantity is written without a flag because it is never null.
        parcel.writeDouble(quantityOfSubstance)
        parcel.writeString(quantityOfSubstanceUnit)

        if (packagingType == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            packagingType?.writeToParcel(parcel, flags)
        }

        parcel.writeInt(packageQuantity)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DangerousSubstance> {
        /**
         * The arguments follow constructor order and read in the same order writeToParcel wrote
         * them. Reordering either side misaligns every field after the change.
         */
        override fun createFromParcel(parcel: Parcel) = DangerousSubstance(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else IdContainer.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else IdContainer.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else IdContainer.createFromParcel(parcel),
            parcel.readDouble(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else IdContainer.createFromParcel(parcel),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<DangerousSubstance?> = arrayOfNulls(size)
    }

    /**
     * Wraps one optional id. It carries no null flag of its own; the parent writes that before it.
     */
    data class IdContainer(
        var id: String? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<IdContainer> {
            override fun createFromParcel(parcel: Parcel) = IdContainer(parcel.readString())

            override fun newArray(size: Int): Array<IdContainer?> = arrayOfNulls(size)
        }
    }
}
