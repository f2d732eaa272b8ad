/*
 * Builds a Volley request that adds an address stop to a multi-stop customer order. It pairs the
 * order and transport order identifiers with a port, the address, the coordinates and the contact
 * details. constructBody runs while the superclass constructor arguments are evaluated and turns
 * everything into one JSON string, with the session id from preferences placed first in the body.
 * For that reason getHeaders adds nothing, and the reply is parsed into a SimpleStatusResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.ContactInformation
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.AddMultiStopCOAddressBody
import com.quanoria.alystra.cr.volley.bodies.OrderIdentifier
import com.quanoria.alystra.cr.volley.bodies.TransportOrderIdentifier
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class AddMultiStopCOAddressRequest(
        orderNumber: Long,
        orderOid: Long,
        transportOrderNumber: Long,
        transportOrderOid: Long,
        portOid: Long,
        partyName: String?,
        streetName: String?,
        streetNumber: String?,
        postCode: String?,
        city: String?,
        country: String?,
        x: Double,
        y: Double,
        typeOfGeocoding: String?,
        additionalAddressInfo: String?,
        employeeName: String?,
        email: String?,
        phone: String?,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_add_multi_stop_co_address),
        constructBody(
                orderNumber, orderOid, transportOrderNumber, transportOrderOid, portOid, partyName, streetName, streetNumber, postCode,
                city, country, x, y, typeOfGeocoding, additionalAddressInfo, employeeName, email, phone),
        SimpleStatusResponse::class, listener, errorListener) {

    /**
     * A fresh empty map means no session header is sent; the session id travels only in the body
     * built below.
     */
    override fun getHeaders() = hashMapOf<String, String>()

    companion object {
        private fun constructBody(
                orderNumber: Long,
                orderOid: Long,
                transportOrderNumber: Long,
                transportOrderOid: Long,
                portOid: Long,
                partyName: String?,
                streetName: String?,
                streetNumber: String?,
                postCode: String?,
                city: String?,
                country: String?,
                x: Double,
                y: Double,
                typeOfGeocoding: String?,
                additionalAddressInfo: String?,
                employeeName: String?,
                email: String?,
                phone: String?
        ): String {
            // The session id is read once here, at construction, so a request built before the
            // stored id changes still carries the old id. x and y are non-null Doubles and always
            // appear in the JSON, while null strings are left out by Gson. ContactInformation
            // takes email before employeeName, the reverse of this method's parameter order.
            val body = AddMultiStopCOAddressBody(
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                    OrderIdentifier(orderNumber, orderOid),
                    TransportOrderIdentifier(transportOrderNumber, transportOrderOid),
                    AddMultiStopCOAddressBody.PortIdentifier(portOid),
                    partyName,
                    streetName,
                    streetNumber,
                    postCode,
                    city,
                    country,
                    x, y,
                    typeOfGeocoding,
                    additionalAddressInfo,
                    ContactInformation(email, employeeName, phone)
            )
            return Gson().toJson(body)
        }
    }
}
