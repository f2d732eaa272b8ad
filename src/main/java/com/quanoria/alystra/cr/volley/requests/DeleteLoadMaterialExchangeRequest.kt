/*
 * Builds a DELETE request that removes the load material exchange of an order, sending a JSON body
 * with the caller's session id and the order identifier. The same endpoint resource serves the
 * POST in CreateLoadMaterialExchangeRequest, and the HTTP method is what tells them apart.
 * getHeaders also adds the session id read from preferences, so the body id and the header id come
 * from different sources.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.RequestManager
import com.quanoria.alystra.cr.volley.bodies.DeleteLoadMaterialExchangeBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class DeleteLoadMaterialExchangeRequest(sessionId: String?, orderOid: Long, listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(Request.Method.DELETE,
        CONTEXT.getString(R.string.endpoint_put_update_load_material_exchange),
        constructBody(sessionId, orderOid), SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val prefs = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        headers["ALY-sessionId"] = prefs
        val baseUrl = RequestManager.instance.baseUrl
        // Content-Type is always JSON; Accept is added only when the base URL contains "https" in
        // any case.
        if (baseUrl.contains("https", ignoreCase = true)) {
            headers["Accept"] = "application/json"
            headers["Content-Type"] = "application/json"
        } else headers["Content-Type"] = "application/json"
        return headers
    }

    companion object {
        private fun constructBody(sessionId: String?, orderOid: Long): String {
            val body = DeleteLoadMaterialExchangeBody(
                    sessionId, DeleteLoadMaterialExchangeBody.OrderIdentifier(orderOid))
            return Gson().toJson(body)
        }
    }
}
