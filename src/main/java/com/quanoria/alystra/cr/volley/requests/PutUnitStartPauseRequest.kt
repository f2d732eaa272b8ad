/*
 * Sends a PUT request that starts a unit's pause, with a body holding only the stored session id.
 * Unlike the transport-order requests, the body takes the id directly from preferences instead of
 * through User.loadUser. The body is fixed at construction, while getHeaders reads the id again on
 * every call.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.SimpleSessionIdBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

/**
 * BaseRequest.CONTEXT must be set first, because the !! here throws during construction otherwise.
 */
class PutUnitStartPauseRequest(listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.Companion.CONTEXT!!.getString(R.string.endpoint_put_unit_start_pause), Gson().toJson(SimpleSessionIdBody(CPreferenceManager(BaseRequest.Companion.CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE))), SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val sessionId = CPreferenceManager(BaseRequest.Companion.CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // Without a stored session id, no header is added.
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

}
