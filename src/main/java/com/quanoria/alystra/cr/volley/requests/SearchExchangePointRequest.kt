/*
 * Sends an exchange point search built from a type, which may be null, and a name string:
 * constructBody serialises the stored session id, the type and the name with Gson, and BaseRequest
 * gets that JSON with the resource endpoint and response class. Both the endpoint and the session
 * id are read during construction.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.SearchExchangePointBody
import com.quanoria.alystra.cr.volley.responses.SearchExchangePointResponse
import com.google.gson.Gson

class SearchExchangePointRequest(exchangePointType : String?,
                                 likeExchangePointName : String,
                                 listener: Response.Listener<SearchExchangePointResponse>,
                                 errorListener: Response.ErrorListener)
    : BaseRequest<SearchExchangePointResponse>(CONTEXT.getString(R.string.endpoint_search_exchange_point),
        constructBody(exchangePointType, likeExchangePointName),
        SearchExchangePointResponse::class,
        listener,
        errorListener) {

    companion object {

        /**
         * When exchangePointType is null, Gson's default settings leave that field out of the JSON
         * instead of writing null.
         */
        private fun constructBody(exchangePointType : String?, likeExchangePointName : String): String {
            val gson = Gson()
            return gson.toJson(SearchExchangePointBody(
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                    exchangePointType, likeExchangePointName))
        }
    }

    /**
     * Returns an empty map in place of the inherited headers.
     */
    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }
}
