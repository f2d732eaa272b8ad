package com.quanoria.alystra.cr.models

/**
 * A single container. status is e.g. "DEPLOYED" (then location says where) or "SERVICE".
 */
data class AssetIndividual(
    var assetIndividualIdentity: String? = null,
    var assetType: String? = null,
    var assetTypeOid: Long = 0L,
    var status: String? = null,
    var location: Location? = null
) {

    data class Location(var portName: String? = null)

    override fun toString(): String {
        return "${assetIndividualIdentity ?: "-"} ${assetType ?: ""}".trim()
    }
}
