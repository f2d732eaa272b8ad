/*
 * Builds a PUT request that records an operation on one individual asset under a rental agreement.
 * The companion turns the flat constructor arguments into the nested PutAssetIndividualBody and
 * serializes it with Gson. It wraps the agreement and asset ids in identifier objects and maps an
 * optional exchange point to a deployed-location address. getHeaders attaches the session id from
 * preferences when one is stored.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.ExchangePoint
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutAssetIndividualBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutAssetIndividualRequest(operationType: String,
                                assetRentalAgreementId: String,
                                assetIndividualId: String,
                                depotLocationName: String?,
                                deployedLocation: ExchangePoint?,
                                freeText: String?,
                                listener: Response.Listener<SimpleStatusResponse>?,
                                errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(
        Method.PUT,
        CONTEXT.getString(R.string.endpoint_put_asset_individual),
        constructBody(
                operationType,
                assetRentalAgreementId,
                assetIndividualId,
                depotLocationName,
                deployedLocation,
                freeText
        ),
        SimpleStatusResponse::class,
        listener,
        errorListener) {
    companion object {
        /**
         * Runs while the superclass constructor arguments are evaluated, so it receives every
         * value as a parameter. A null depotLocationName or freeText stays null in the body, and
         * Gson omits null fields by default.
         */
        private fun constructBody(
                operationType: String,
                assetRentalAgreementId: String,
                assetIndividualId: String,
                depotLocationName: String?,
                deployedLocation: ExchangePoint?,
                freeText: String?
        ): String {
            User().loadUser(CONTEXT)
            return Gson().toJson(
                    PutAssetIndividualBody(
                            operationType,
                            PutAssetIndividualBody.AssetRentalAgreementIdentifier(assetRentalAgreementId),
                            PutAssetIndividualBody.AssetIdentifier(assetIndividualId),
                            depotLocationName,
                            deployedLocation?.let {
                                PutAssetIndividualBody.DeployedLocation(
                                        PutAssetIndividualBody.DeployedLocation.Address(
                                                it.name,
                                                it.streetName,
                                                it.streetNumber,
                                                it.postNumber,
                                                it.city,
                                                it.country,
                                                it.description,
                                                it.lat,
                                                it.lng
                                        ),
                                        false
                                )
                            },
                            freeText
                    ))!!
        }
    }

    /**
     * Each call builds a fresh map holding only the ALY-sessionId header, and leaves it empty when
     * no session id is stored.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

}
