/*
 * Builds a PUT request that sets the note on a transport order. The updateNoteType string travels
 * unchanged in the body. The session id is sent twice: in the body from the loaded User and, in
 * getHeaders, from preferences.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.UpdateNoteType
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutUpdateNoteBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutUpdateNoteRequest(note: String?, transportOrderOid: Long, @UpdateNoteType updateNoteType: String, listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener) : ReloginableRequest<SimpleStatusResponse>(Method.PUT, CONTEXT.getString(R.string.endpoint_put_update_note), constructBody(note, transportOrderOid, updateNoteType), SimpleStatusResponse::class, listener, errorListener) {


    /**
     * Headers
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // A missing stored session id leaves the header map empty instead of adding a null value.
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }

        return headers
    }

    companion object {
        /**
         * The note may be null and is passed through unchanged. Gson leaves null fields out by
         * default, so a null note produces a body without that field.
         */
        private fun constructBody(note: String?, transportOrderOid: Long, @UpdateNoteType updateNoteType: String): String {
            val user = User()
            user.loadUser(CONTEXT)

            return Gson().toJson(PutUpdateNoteBody(user.sessionId, note, transportOrderOid, updateNoteType))
        }
    }
}
