/*
 * Builds a DELETE request with no body for one customer order, addressed by placing its id into
 * the endpoint template. The session id goes in a header, and the raw reply is delivered as a
 * JSONObject.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.RequestManager
import org.json.JSONObject

class DeleteCustomerOrderRequest(
        customerOrderId: Long,
        listener: Response.Listener<JSONObject>?,
        errorListener: Response.ErrorListener?

) : BaseRequest<JSONObject>(
        Request.Method.DELETE, formatUrl(customerOrderId), null, JSONObject::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val prefs = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        headers["ALY-sessionId"] = prefs
        val baseUrl = RequestManager.instance.baseUrl
        // The test matches "https" anywhere in the base URL and ignores case. Both branches set
        // Content-Type to JSON, and only the https branch also adds Accept.
        if (baseUrl.contains("https", ignoreCase = true)) {
            headers["Accept"] = "application/json"
            headers["Content-Type"] = "application/json"
        } else headers["Content-Type"] = "application/json"
        return headers
    }

    companion object {
        private fun formatUrl(customerOrderId: Long): String {
            // String.format needs the resource to hold a placeholder that takes a Long, such as
            // %d.
            return String.format(CONTEXT.getString(R.string.endpoint_delete_customer_order), customerOrderId)
        }
    }
}
