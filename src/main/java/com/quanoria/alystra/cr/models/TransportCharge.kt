/*
 * A Parcelable model of one transport charge row, holding prices, discount, quantity, article,
 * reference, free texts and flags. Nested Article, Reference and DebitRowIdentifier classes hold
 * grouped values, and read-only properties flatten their fields for callers, giving null when the
 * nested object is absent.
 */
package com.quanoria.alystra.cr.models

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Keep stops code shrinking from removing or renaming the class and its members.
 */
@Keep
@SuppressLint("ParcelCreator")
@Parcelize
data class TransportCharge(
    var carrierTotalPrice: Double = 0.0,
    var customerTotalPrice: Double = 0.0,
    var discountAmount: Double = 0.0,
    var discountRate: Double = 0.0,
    var debitRowFunction: String? = null,
    var article: Article? = null,
    var specification: String? = null,
    var quantity: Double = 0.0,
    var quantityUnit: String? = null,
    var xValue: Double = 0.0,
    var xSort: String? = null,
    var yValue: Double = 0.0,
    var ySort: String? = null,
    var reference: Reference? = null,
    var freeText1: String? = null,
    var freeText2: String? = null,
    var freeText3: String? = null,
    var freeText4: String? = null,
    var priceMatrix: Boolean = false,
    var editable: Boolean = false,
    var editableQuantity: Boolean = false,
    var debitRowIdentifier: DebitRowIdentifier? = null,
    var documentAttached: Boolean = false,
    var mainArticle: Boolean = false,
    var editMainArticleMobile: Boolean = false
) : Parcelable {
    /**
     * Body properties are not part of the Parcelize output, which covers only primary constructor
     * properties, so these getters are recomputed from the nested objects after unparcelling.
     */
    val articleGroup: String?
        get() {
            // Null when either article or its alfaIdentifier is null.
            return article?.alfaIdentifier?.id
        }
    val articleCode: String?
        get() {
            return article?.id
        }
    val articleDescription: String?
        get() {
            return article?.description
        }
    val referenceName: String?
        get() {
            return reference?.referenceName
        }
    val referenceValue: String?
        get() {
            return reference?.referenceValue
        }
    /**
     * Null only when debitRowIdentifier is null; otherwise the oid, which defaults to 0 when
     * unset.
     */
    val debitRowOid: Long?
        get() {
            return debitRowIdentifier?.oid
        }

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Article(var alfaIdentifier: AlfaIdentifier? = null, var id: String? = null, var description: String? = null) : Parcelable {
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class AlfaIdentifier(var id: String? = null) : Parcelable
    }

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Reference(var referenceName: String? = null, var referenceValue: String? = null) : Parcelable

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class DebitRowIdentifier(var oid: Long = 0L) : Parcelable

    companion object {
        const val MAIN = "MAIN"
    }
}
