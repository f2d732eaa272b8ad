/*
 * Builds a Volley request that uploads one document, given as a Base64 string with its metadata,
 * and links it to a customer order, a transport order and a debit row. All arguments are turned
 * into JSON by the companion's constructBody while the superclass constructor arguments are
 * evaluated, so the body is fixed once the object exists. The session id is not in the body:
 * getHeaders reads it from preferences and sends it as a header. The reply is parsed into a
 * SimpleStatusResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.AddDocumentBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

/**
 * The endpoint comes from a string resource resolved through CONTEXT, so CONTEXT must be usable
 * before any instance is built. No HTTP method is passed, so the method is whatever BaseRequest
 * picks for this constructor.
 */
class AddDocumentRequest(oid: Long,
                         filename: String?,
                         documentType: String?,
                         documentId: String?,
                         mimeType: String?,
                         capturedDateTimeStamp: String?,
                         currentDateTimeStamp: String?,
                         dateFormat: String?,
                         description: String?,
                         base64File: String?,
                         COoid: Long?,
                         COnumber: Long?,
                         TOoid: Long?,
                         debitRowOid: Long?,
                         listener: Response.Listener<SimpleStatusResponse>?,
                         errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_add_document),
        constructBody(oid, filename, documentType, documentId, mimeType, capturedDateTimeStamp, currentDateTimeStamp, dateFormat,
                description, base64File, COoid, COnumber, TOoid, debitRowOid),
        SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers: HashMap<String, String> = HashMap()
        // Volley asks for headers when it performs the request, so the stored session id is read
        // at send time. A value stored after construction but before dispatch is therefore still
        // used.
        val prefs = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        headers["ALY-sessionId"] = prefs
        return headers
    }

    companion object {
        private fun constructBody(oid: Long,
                                  filename: String?,
                                  documentType: String?,
                                  documentId: String?,
                                  mimeType: String?,
                                  capturedDateTimeStamp: String?,
                                  currentDateTimeStamp: String?,
                                  dateFormat: String?,
                                  description: String?,
                                  base64File: String?,
                                  COoid: Long?,
                                  COnumber: Long?,
                                  TOoid: Long?,
                                  debitRowOid: Long?): String {
            // The body always holds a list with exactly one Document, and that Document holds a
            // list with exactly one Reference. Nullable ids go in as given, and plain Gson skips
            // null fields, so any null argument simply has no key in the JSON.
            val body = AddDocumentBody(
                    listOf(
                            AddDocumentBody.Document(
                                    oid,
                                    filename,
                                    documentType,
                                    documentId,
                                    mimeType,
                                    capturedDateTimeStamp,
                                    currentDateTimeStamp,
                                    dateFormat,
                                    description,
                                    base64File,
                                    listOf(AddDocumentBody.Document.Reference(
                                            AddDocumentBody.Document.Reference.CustomerOrderIdentifier(
                                                    COoid, COnumber, COoid
                                            ),
                                            AddDocumentBody.Document.Reference.TransportOrderIdentifier(TOoid),
                                            debitRowOid
                                    ))
                            )
                    )
            )
            return Gson().toJson(body)
        }
    }
}
