/*
 * Builds a DELETE request with no body whose URL is the subcustomer endpoint template filled with
 * the given customerOrderId; the reply is parsed into a SimpleStatusResponse. The headers carry
 * the session id from preferences and the JSON content types.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.RequestManager
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse

class DeleteSubCustomer(
        customerOrderId: Long,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?

) : BaseRequest<SimpleStatusResponse>(
        Request.Method.DELETE, formatUrl(customerOrderId), null, SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val prefs = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        headers["ALY-sessionId"] = prefs
        val baseUrl = RequestManager.instance.baseUrl
        // The second argument, true, is ignoreCase, so the check also matches "HTTPS"; only that
        // branch adds Accept.
        if (baseUrl.contains("https", true)) {
            headers["Accept"] = "application/json"
            headers["Content-Type"] = "application/json"
        } else headers["Content-Type"] = "application/json"
        return headers
    }

    companion object {
        /**
         * The id is formatted into the resource string with String.format, so the resource must
         * hold a placeholder that accepts a Long.
         */
        private fun formatUrl(customerOrderId: Long)
                = String.format(CONTEXT.getString(R.string.endpoint_delete_subcustomer), customerOrderId)
    }
}
