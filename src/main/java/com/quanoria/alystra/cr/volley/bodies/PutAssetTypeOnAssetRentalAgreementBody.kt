/*
 * Request body linking an asset type, by numeric oid, to a rental agreement, by string id.
 */
package com.quanoria.alystra.cr.volley.bodies

data class PutAssetTypeOnAssetRentalAgreementBody(
    private val sessionId: String?,
    private val assetRentalAgreementIdentifier: AssetRentalAgreementIdentifier,
    private val assetTypeIdentifier: AssetTypeIdentifier
) {
    /**
     * Identifies the rental agreement by a string id, not an oid.
     */
    data class AssetRentalAgreementIdentifier(
        private val id: String?
    )

    data class AssetTypeIdentifier(
        private val oid: Long
    )
}
