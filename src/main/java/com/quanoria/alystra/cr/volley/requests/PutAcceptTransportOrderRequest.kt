/*
 * Builds a PUT request that accepts one transport order. The companion serializes the order oid
 * and the loaded user's session id into a JSON body, and getHeaders adds a session id read from
 * preferences as a header.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutAcceptTransportOrderBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutAcceptTransportOrderRequest(
        transportOrderOid: Long,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(
        Method.PUT,
        CONTEXT.getString(R.string.endpoint_put_accept_transport_order),
        constructBody(transportOrderOid),
        SimpleStatusResponse::class,
        listener,
        errorListener) {
    companion object {
        /**
         * Lives in the companion so it can run inside the superclass constructor call, before any
         * instance exists. The `!!` asserts that Gson returned a non-null string.
         */
        private fun constructBody(
                transportOrderOid: Long)
                = Gson().toJson(
                PutAcceptTransportOrderBody(
                        User().apply { loadUser(CONTEXT) }.sessionId,
                        transportOrderOid
                ))!!
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        // Only this map is returned, so no header from the superclass implementation is kept. With
        // no stored session id the map is empty.
        return headers
    }

}
