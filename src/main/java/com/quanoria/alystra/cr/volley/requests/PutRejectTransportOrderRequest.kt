/*
 * Builds a PUT request that rejects one transport order. It sends a JSON body with the order oid
 * and the loaded user's session id, plus a header with the session id held in preferences.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutRejectTransportOrderBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutRejectTransportOrderRequest(
        transportOrderOid: Long,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(
        Method.PUT,
        CONTEXT.getString(R.string.endpoint_put_reject_transport_order),
        constructBody(transportOrderOid),
        SimpleStatusResponse::class,
        listener,
        errorListener) {
    companion object {
        /**
         * Kept in the companion because it must run in the superclass constructor call. The body
         * takes its session id from User, while the header reads it from CPreferenceManager.
         */
        private fun constructBody(
                transportOrderOid: Long)
                = Gson().toJson(
                PutRejectTransportOrderBody(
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
        // An absent session id leaves the map empty.
        return headers
    }

}
