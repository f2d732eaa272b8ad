/*
 * Sends a customer search for one customer code: constructBody serialises the stored session id
 * and the code with Gson, and BaseRequest receives that JSON together with the resource endpoint
 * and the response class. CONTEXT is read while the constructor runs, so it must be set before any
 * instance is made.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.SearchCustomersBody
import com.quanoria.alystra.cr.volley.responses.SearchCustomersResponse
import com.google.gson.Gson

class SearchCustomersRequest(customerCode: String,
                             listener: Response.Listener<SearchCustomersResponse>,
                             errorListener: Response.ErrorListener)
    : BaseRequest<SearchCustomersResponse>(CONTEXT.getString(R.string.endpoint_search_customers),
        constructBody(customerCode),
        SearchCustomersResponse::class,
        listener,
        errorListener) {

    companion object {

        private fun constructBody(customerCode: String): String {
            val gson = Gson()
            return gson.toJson(SearchCustomersBody(
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE), customerCode))
        }
    }

    /**
     * Replaces the inherited headers with an empty map, so this request adds no headers of its
     * own.
     */
    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }
}
