/*
 * Fetches a single user message by its integer id through ReloginableRequest, attaching the stored
 * session id as the ALY-sessionId header.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.UserMessage
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest

class GetMessageRequest(
    messageId: Int,
    listener: Response.Listener<UserMessage>?,
    errorListener: Response.ErrorListener?)
    : ReloginableRequest<UserMessage>(
    String.format(
        CONTEXT.getString(R.string.endpoint_get_message),
        messageId),
        UserMessage::class,
        listener,
        errorListener)
{
    /**
     * Builds a fresh map instead of extending the superclass headers, so ALY-sessionId is the only
     * header added here, and it is left out when the preference has no session id.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()

        val stringValue = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)

        if (stringValue != null) {
            headers.put("ALY-sessionId", stringValue)
        }

        return headers
    }
}
