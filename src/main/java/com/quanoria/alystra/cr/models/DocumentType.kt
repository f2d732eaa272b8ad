package com.quanoria.alystra.cr.models

/**
 * A document type from BASIC_DATA. value is sent as the document's type, name is shown.
 */
data class DocumentType(
    var value: String? = null,
    var name: String? = null
) {

    override fun toString(): String {
        return name ?: value ?: "-"
    }
}
