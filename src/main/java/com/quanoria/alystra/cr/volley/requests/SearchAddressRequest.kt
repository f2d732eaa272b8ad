/*
 * Builds an address search request whose JSON body holds the stored session id and up to five
 * optional filters: street name, street number, post number, city and country. No HTTP method is
 * passed to BaseRequest, unlike the PUT requests.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.SearchAddressBody
import com.quanoria.alystra.cr.volley.responses.SearchAddressResponse
import com.google.gson.Gson

class SearchAddressRequest(likeStreetName: String?, streetNumber: String?, filterPostNumber: String?, filterCity: String?, filterCountry: String?, listener: Response.Listener<SearchAddressResponse>, errorListener: Response.ErrorListener): BaseRequest<SearchAddressResponse>(CONTEXT.getString(R.string.endpoint_search_address), constructBody(likeStreetName, streetNumber, filterPostNumber, filterCity, filterCountry), SearchAddressResponse::class, listener, errorListener) {

    /**
     * Headers
     */
    override fun getHeaders(): HashMap<String, String> {
        // Returns an empty map, so no session header is sent and the session id reaches the server
        // only through the body.
        return HashMap()
    }

    companion object {
        private fun constructBody(likeStreetName: String?, streetNumber: String?, filterPostNumber: String?, filterCity: String?, filterCountry: String?): String {
            // The session id is read from preferences at build time. Null filters are omitted from
            // the JSON by Gson's default, so only the given filters appear.
            return Gson().toJson(SearchAddressBody(CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE), likeStreetName, streetNumber, filterPostNumber, filterCity, filterCountry))
        }
    }
}
