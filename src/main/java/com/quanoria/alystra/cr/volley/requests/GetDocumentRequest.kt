/*
 * Fetches one document by oid, formatting the oid into the endpoint template, and sends the stored
 * session id as the ALY-sessionId header.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.GetDocumentResponse

class GetDocumentRequest(
    documentOid: Long,
    listener: Response.Listener<GetDocumentResponse>?,
    errorListener: Response.ErrorListener?)
    : BaseRequest<GetDocumentResponse>(
        String.format(
            CONTEXT.getString(R.string.endpoint_get_document),
            documentOid),
        GetDocumentResponse::class,
        listener,
        errorListener)
{
    /**
     * Returns a new map holding only the session header instead of adding to the superclass
     * headers; when no session id is stored the map is empty.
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
