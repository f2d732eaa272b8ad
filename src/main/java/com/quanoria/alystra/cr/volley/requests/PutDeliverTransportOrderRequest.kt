/*
 * Builds a PUT request that reports a transport order as delivered. The companion assembles the
 * body from the order, an optional location fix, receiver details and a signature file path, and
 * stamps it with the current time. getHeaders adds the stored session id.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.TransportOrder
import com.quanoria.alystra.cr.models.UpdatedLocation
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.utils.Utils
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutDeliverTransportOrderBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutDeliverTransportOrderRequest(
        transportOrder: TransportOrder,
        updatedLocation: UpdatedLocation?,
        receiverName: String?,
        receiverId: String?,
        signPath: String?,
        selectedPortOid: Long,
        listener: Response.Listener<SimpleStatusResponse>?,
        errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(
        Method.PUT,
        CONTEXT.getString(R.string.endpoint_put_deliver_transport_order),
        constructBody(transportOrder, updatedLocation, receiverName, receiverId, signPath, selectedPortOid),
        SimpleStatusResponse::class,
        listener,
        errorListener) {
    companion object {
        /**
         * Computed once while the request is constructed, so the timestamp records creation time
         * rather than send time.
         */
        private fun constructBody(
                transportOrder: TransportOrder,
                updatedLocation: UpdatedLocation?,
                receiverName: String?,
                receiverId: String?,
                signPath: String?,
                selectedPortOid: Long
        ) = Gson().toJson(
                PutDeliverTransportOrderBody(
                        User().apply { loadUser(BaseRequest.CONTEXT) }.sessionId,
                        transportOrder.transportOrderIdentifier.transportOrderOid,
                        if (transportOrder.deliverStopOid > 0 && selectedPortOid > 0) selectedPortOid else null,
                        if (updatedLocation?.isStatus == true) updatedLocation.latitude else null,
                        if (updatedLocation?.isStatus == true) updatedLocation.longitude else null,
                        Utils.getFormattedTimestamp(),
                        if (signPath != null) Utils.cleanExtraCharacters(receiverName) else null,
                        if (signPath != null) Utils.cleanExtraCharacters(receiverId) else null,
                        if (signPath != null) Utils.getEncodedPhoto(signPath) else null
                ))!!
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }
}
