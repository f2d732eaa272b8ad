/*
 * Builds the logout PUT request. It extends BaseRequest rather than ReloginableRequest, and both
 * its body and its header take the session id straight from preferences, with no User loaded.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.SimpleSessionIdBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

/**
 * The body is built inline from the stored session id. If that id is null, Gson's default omits
 * the field, leaving the body without it.
 */
class PutUserLogoutRequest(listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener): BaseRequest<SimpleStatusResponse>(Method.PUT, CONTEXT.getString(R.string.endpoint_logout), Gson().toJson(SimpleSessionIdBody(CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE))), SimpleStatusResponse::class, listener, errorListener) {


    /**
     * Headers
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // The header is sent only when a session id is stored.
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }

        return headers
    }
}
