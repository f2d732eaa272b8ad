/*
 * Sends an update for one customer order carrying a sub customer name, a customer reference and
 * contact details. constructBody groups the flat constructor arguments into ContactInformation,
 * OrderIdentifier and TransportOrderIdentifier and adds the stored session id. Gson then turns the
 * result into the JSON body that BaseRequest receives along with the resource endpoint. No HTTP
 * method is passed, so the BaseRequest constructor without one decides it.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.ContactInformation
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.OrderIdentifier
import com.quanoria.alystra.cr.volley.bodies.TransportOrderIdentifier
import com.quanoria.alystra.cr.volley.bodies.UpdateCOSubCustomerBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class UpdateCOSubCustomerRequest(email : String?,
                                 employeeName : String?,
                                 phone : String?,
                                 customerReference: String?,
                                 orderNumber: Long,
                                 orderOid: Long,
                                 subCustomerName: String,
                                 transportOrderNumber: Long,
                                 transportOrderOid: Long,
                                 listener: Response.Listener<SimpleStatusResponse>,
                                 errorListener: Response.ErrorListener)
    : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_update_co_sub_customer),
        constructBody(email, employeeName, phone, customerReference,
                orderNumber, orderOid, subCustomerName,
                transportOrderNumber, transportOrderOid),
        SimpleStatusResponse::class,
        listener,
        errorListener) {

    /**
     * Requests JSON through Accept and sets a Mime-Type header to the same value.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers.put("Accept", "application/json")
        headers.put("Mime-Type", "application/json")
        return headers
    }

    companion object {

        /**
         * Both identifiers take the number first and the oid second, so orderNumber 1001 and
         * orderOid 55 give OrderIdentifier(1001, 55). A null email, employeeName, phone or
         * customerReference is omitted from the JSON under Gson's default settings.
         */
        private fun constructBody(
                email : String?,
                employeeName : String?,
                phone : String?,
                customerReference: String?,
                orderNumber: Long,
                orderOid: Long,
                subCustomerName: String,
                transportOrderNumber: Long,
                transportOrderOid: Long) : String {
            val gson = Gson()
            return gson.toJson(UpdateCOSubCustomerBody(
                    ContactInformation(email, employeeName, phone),
                    customerReference,
                    OrderIdentifier(orderNumber, orderOid),
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                    subCustomerName,
                    TransportOrderIdentifier(transportOrderNumber, transportOrderOid)
            ))
        }
    }
}
