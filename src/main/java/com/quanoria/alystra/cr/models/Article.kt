package com.quanoria.alystra.cr.models

import io.realm.RealmObject

/**
 * A charge article the vehicle may use, stored in Realm after login. Rows are replaced as a whole,
 * so there is no primary key.
 */
open class Article(
    var articleCode: String? = null,
    var articleGroup: String? = null,
    var description: String? = null,
    var quantityUnit: String? = null,
    var minimumQuantity: Double = 0.0,
    var maximumQuantity: Double = 0.0,
    var editableQuantity: Boolean = false,
    var priceMatrix: Boolean = false,
    var editableX: Boolean = false,
    var editableY: Boolean = false,
    var xSort: String? = null,
    var ySort: String? = null
) : RealmObject() {

    /**
     * The text of the article spinner: code and description.
     */
    fun getListString(): String {
        return "${articleCode ?: "-"} ${description ?: ""}".trim()
    }
}
