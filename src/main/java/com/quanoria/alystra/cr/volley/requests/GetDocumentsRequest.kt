/*
 * Fetches the documents for an oid and a document level, both formatted into the endpoint
 * template, and sends the stored session id as the ALY-sessionId header.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.GetDocumentsResponse

/**
 * A null documentLevel still reaches String.format, which writes it as the text null if the
 * template takes it with %s.
 */
class GetDocumentsRequest(oid: Long,
                          documentLevel: String?,
                          listener: Response.Listener<GetDocumentsResponse>?,
                          errorListener: Response.ErrorListener?)
    : BaseRequest<GetDocumentsResponse>(
        String.format(
            CONTEXT.getString(R.string.endpoint_get_documents),
            oid,
            documentLevel),
        GetDocumentsResponse::class,
        listener,
        errorListener)
{
    /**
     * Headers hold only ALY-sessionId, or nothing when no session id is stored.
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
