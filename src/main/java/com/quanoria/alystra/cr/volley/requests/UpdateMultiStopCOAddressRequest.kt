/*
 * Sends an updated address, coordinates and contact details for a port of a customer order within
 * a transport order. The constructor's flat list of identifiers, address parts, coordinates and
 * contact fields goes to constructBody. That method groups them into OrderIdentifier,
 * TransportOrderIdentifier, PortIdentifier and ContactInformation, adds the stored session id, and
 * lets Gson produce the JSON body for BaseRequest. The endpoint and the session id are both read
 * during construction, and no HTTP method is passed.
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
import com.quanoria.alystra.cr.volley.bodies.UpdateMultiStopCOAddressBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

/**
 * Unlike the other requests here, errorListener is nullable, and it is handed to BaseRequest as
 * given.
 */
class UpdateMultiStopCOAddressRequest(orderNumber: Long,
                                      orderOid: Long,
                                      transportOrderNumber: Long,
                                      transportOrderOid: Long,
                                      portOid: Long,
                                      partyName : String,
                                      streetName : String,
                                      streetNumber : String,
                                      postCode : String,
                                      city : String,
                                      country : String,
                                      x : Double,
                                      y : Double,
                                      additionalAddressInfo : String?,
                                      employeeName: String?,
                                      email: String?,
                                      phone: String?,
                                      listener: Response.Listener<SimpleStatusResponse>,
                                      errorListener: Response.ErrorListener?)
    : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_update_multi_stop_co_address),
        constructBody(orderNumber, orderOid, transportOrderNumber,
                transportOrderOid, portOid, partyName, streetName,
                streetNumber, postCode, city, country, x, y,
                additionalAddressInfo, employeeName, email, phone),
        SimpleStatusResponse::class,
        listener,
        errorListener) {

    // Returns an empty map in place of the inherited headers.
    override fun getHeaders(): HashMap<String, String> {
        return HashMap<String, String>()
    }

    companion object {

        /**
         * x and y are copied into the body unchanged, with no range check or rounding.
         * ContactInformation takes email first and employeeName second, the reverse of this
         * method's parameter order, so swapping them would put a name in the email field without
         * any error. additionalAddressInfo and the contact fields may be null and are then left
         * out of Gson's output.
         */
        private fun constructBody(
                orderNumber: Long,
                orderOid: Long,
                transportOrderNumber: Long,
                transportOrderOid: Long,
                portOid: Long,
                partyName : String,
                streetName : String,
                streetNumber : String,
                postCode : String,
                city : String,
                country : String,
                x : Double,
                y : Double,
                additionalAddressInfo : String?,
                employeeName: String?,
                email: String?,
                phone: String?) : String {
            val gson = Gson()
            // Both identifiers take the number before the oid, and a portOid of 12 becomes
            // PortIdentifier(12).
            return gson.toJson(UpdateMultiStopCOAddressBody(
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                    OrderIdentifier(orderNumber, orderOid),
                    TransportOrderIdentifier(transportOrderNumber, transportOrderOid),
                    UpdateMultiStopCOAddressBody.PortIdentifier(portOid),
                    partyName,
                    streetName,
                    streetNumber,
                    postCode,
                    city,
                    country,
                    x, y,
                    additionalAddressInfo,
                    ContactInformation(email, employeeName, phone)))
        }
    }
}
