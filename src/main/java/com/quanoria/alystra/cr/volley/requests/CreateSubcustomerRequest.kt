/*
 * Builds a request that creates a subcustomer under a given customer, with a new id and two flags
 * for forced booking contact and forced customer reference. The body is built once during
 * construction and carries the session id read from preferences. For that reason getHeaders
 * returns an empty map and no session header is sent; the reply becomes a SimpleStatusResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.CreateSubcustomerBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class CreateSubcustomerRequest(
        customerOid: Long,
        newSubcustomerId: String?,
        forcedBookingContact: Boolean,
        forcedCustomerReference: Boolean,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_create_sub_customer),
        constructBody(customerOid, newSubcustomerId, forcedBookingContact, forcedCustomerReference),
        SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders() = hashMapOf<String, String>()

    companion object {
        private fun constructBody(customerOid: Long, newSubcustomerId: String?, forcedBookingContact: Boolean,
                                  forcedCustomerReference: Boolean): String {
            // Both flags are non-null Booleans, so they always appear in the JSON, while a null
            // newSubcustomerId is omitted by Gson.
            val body = CreateSubcustomerBody(
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                    CreateSubcustomerBody.CustomerIdentifier(customerOid), newSubcustomerId, forcedBookingContact, forcedCustomerReference)
            return Gson().toJson(body)
        }
    }
}
