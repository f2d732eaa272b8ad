/*
 * Sends a PUT request that starts the transport order with the given oid. constructBody loads the
 * User from BaseRequest.CONTEXT and serializes only its session id and the oid with Gson, once,
 * while the object is being constructed. getHeaders separately reads the stored session id on each
 * call and sends it as "ALY-sessionId". CONTEXT must be non-null before construction, or the !! in
 * the constructor throws.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutStartTransportOrderBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutStartTransportOrderRequest(transportOrderOid: Long, listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.Companion.CONTEXT!!.getString(R.string.endpoint_put_start_transport_order), constructBody(transportOrderOid), SimpleStatusResponse::class, listener, errorListener) {


    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val sessionId = CPreferenceManager(BaseRequest.Companion.CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // With no stored session id the header is left out and an empty map is returned.
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

    companion object {
        private fun constructBody(transportOrderOid: Long): String {
            val user = User()
            // The body's session id comes from the loaded User, not from preferences as in
            // getHeaders.
            user.loadUser(BaseRequest.Companion.CONTEXT)
            val body = Gson().toJson(PutStartTransportOrderBody(user.sessionId, transportOrderOid))
            return body
        }
    }
}
