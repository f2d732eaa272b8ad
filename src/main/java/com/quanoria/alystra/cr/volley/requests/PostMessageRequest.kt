/*
 * Posts a text message and reads the reply as a SimpleStatusResponse. At construction the body is
 * serialised with Gson from the stored user's sessionId and the message. The session id therefore
 * travels twice: in the body, taken from the User model, and in the header, taken from the
 * preference store.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PostMessageBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PostMessageRequest(message: String?, listener: Response.Listener<SimpleStatusResponse>,
                         errorListener: Response.ErrorListener)
    : ReloginableRequest<SimpleStatusResponse>(CONTEXT.getString(R.string.endpoint_post_message),
                                               constructBody(message), SimpleStatusResponse::class,
                                               listener, errorListener) {

    companion object {
        private fun constructBody(message: String?): String {
            val user = User()
            user.loadUser(CONTEXT)
            // With a default Gson, a null message is left out of the JSON rather than written as
            // null.
            return Gson().toJson(PostMessageBody(user.sessionId, message))
        }
    }

    /**
     * This overrides the parent's headers and never calls it.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val value = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // When no session id is stored, the header map stays empty.
        if (value != null) {
            headers.put("ALY-sessionId", value)
        }
        return headers
    }
}
