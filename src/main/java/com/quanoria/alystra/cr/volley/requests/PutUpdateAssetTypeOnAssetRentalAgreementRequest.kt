/*
 * Builds a PUT request that assigns an asset type, given by its numeric oid, to an asset rental
 * agreement, given by its string id. The JSON body is built before the ReloginableRequest
 * superclass is constructed and carries the session id of the stored user. The reply is parsed as
 * a SimpleStatusResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutAssetTypeOnAssetRentalAgreementBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutUpdateAssetTypeOnAssetRentalAgreementRequest(assetRentalAgreementId: String, assetTypeOid: Long, listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener?): ReloginableRequest<SimpleStatusResponse>(Method.PUT, CONTEXT.getString(R.string.endpoint_put_asset_type_on_asset_rental_agreement), constructBody(assetRentalAgreementId, assetTypeOid), SimpleStatusResponse::class, listener, errorListener) {

    companion object {
        /**
         * Must live in the companion because it is evaluated as a superclass constructor argument,
         * before any instance exists. It loads a new User on every call, so each request picks up
         * the session id that is stored at that moment.
         */
        private fun constructBody(assetRentalAgreementId: String, assetTypeOid: Long): String {
            val user = User()
            user.loadUser(CONTEXT)
            return Gson().toJson(PutAssetTypeOnAssetRentalAgreementBody(user.sessionId, PutAssetTypeOnAssetRentalAgreementBody.AssetRentalAgreementIdentifier(assetRentalAgreementId), PutAssetTypeOnAssetRentalAgreementBody.AssetTypeIdentifier(assetTypeOid)))
        }
    }
}
