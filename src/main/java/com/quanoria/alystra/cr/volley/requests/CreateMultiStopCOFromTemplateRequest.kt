/*
 * Builds a request that creates a multi-stop customer order from a template for a unit, with a
 * requested timestamp and a target state limited by the OrderState annotation. constructBody reads
 * the session id from preferences and places it in the body, so getHeaders only asks for JSON. The
 * reply is parsed into a CreateMultiStopCOFromTemplateResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.OrderState
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.CreateMultiStopCOFromTemplateBody
import com.quanoria.alystra.cr.volley.responses.CreateMultiStopCOFromTemplateResponse
import com.google.gson.Gson

class CreateMultiStopCOFromTemplateRequest(
        unitId: String?,
        templateOid: Long,
        customerOid: Long,
        requestedTimestamp: String?,
        @OrderState targetState: String,
        listener: Response.Listener<CreateMultiStopCOFromTemplateResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<CreateMultiStopCOFromTemplateResponse>(
        CONTEXT.getString(R.string.endpoint_create_multi_stop_co_from_template),
        constructBody(unitId, templateOid, customerOid, requestedTimestamp, targetState),
        CreateMultiStopCOFromTemplateResponse::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        return headers
    }

    companion object {
        private fun constructBody(
                unitId: String?,
                templateOid: Long,
                customerOid: Long,
                requestedTimestamp: String?,
                @OrderState targetState: String
        ): String {
            // A customerOid of -1 sets the customer to null, which plain Gson drops from the JSON.
            // For example, -1 sends no customer key, while 17 sends a CustomerIdentifier holding
            // 17. Any other negative value is still sent as an identifier.
            val body = CreateMultiStopCOFromTemplateBody(
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                    CreateMultiStopCOFromTemplateBody.UnitIdentifier(unitId),
                    CreateMultiStopCOFromTemplateBody.TemplateIdentifier(templateOid),
                    requestedTimestamp,
                    targetState,
                    // -1 means no customer is set
                    if (customerOid == -1L) null else CreateMultiStopCOFromTemplateBody.CustomerIdentifier(customerOid)
            )
            return Gson().toJson(body)
        }
    }
}
