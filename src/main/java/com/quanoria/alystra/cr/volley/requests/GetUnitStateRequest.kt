/*
 * Asks for the state of the logged-in user's unit. The URL is built in the companion before the
 * superclass is constructed: it loads the stored user and formats its unitId into the endpoint
 * resource. getHeaders then supplies the saved session id.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.responses.GetUnitStateResponse

class GetUnitStateRequest(listener: Response.Listener<GetUnitStateResponse>, errorListener: Response.ErrorListener)
    : ReloginableRequest<GetUnitStateResponse>(constructUrl(), GetUnitStateResponse::class, listener, errorListener) {

    companion object {
        /**
         * This runs during construction, so the unitId is read when the request is created, not
         * when it is sent.
         */
        private fun constructUrl(): String{
            val user = User()
            user.loadUser(CONTEXT)
            val url = CONTEXT.getString(R.string.endpoint_get_unit_state)
            return String.format(url, user.unitId)
        }
    }

    /**
     * This overrides the parent's headers and never calls it, so only the session header can be
     * sent.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val value = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // If no session id is stored, the request goes out with an empty header map.
        if (value != null) {
            headers.put("ALY-sessionId", value)
        }
        return headers
    }
}
