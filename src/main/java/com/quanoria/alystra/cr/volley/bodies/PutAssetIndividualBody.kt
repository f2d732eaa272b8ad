package com.quanoria.alystra.cr.volley.bodies

/**
 * Registers an asset individual as returned to a depot or deployed at a location under a rental
 * agreement.
 */
data class PutAssetIndividualBody(
    private val operationType: String?,
    private val assetRentalAgreementIdentifier: AssetRentalAgreementIdentifier,
    private val assetIdentifier: AssetIdentifier,
    private val depotLocationName: String?,
    private val deployedLocation: DeployedLocation?,
    private val freeText: String?
) {
    data class AssetRentalAgreementIdentifier(
        private val id: String?
    )

    data class AssetIdentifier(
        private val id: String?
    )

    /**
     * exchangePoint is false when the address is not a registered exchange point.
     */
    data class DeployedLocation(
        private val address: Address,
        private val exchangePoint: Boolean
    ) {
        data class Address(
            private val name: String?,
            private val streetName: String?,
            private val streetNumber: String?,
            private val postNumber: String?,
            private val city: String?,
            private val country: String?,
            private val description: String?,
            private val lat: Double?,
            private val lng: Double?
        )
    }
}
