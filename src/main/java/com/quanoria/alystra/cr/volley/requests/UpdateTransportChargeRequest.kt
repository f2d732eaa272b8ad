/*
 * Sends a PUT that applies created, updated and deleted charge rows to one transport order of a
 * customer order in a single call. constructBody wraps the two pairs of ids into
 * CustomerOrderIdentifier and TransportOrderIdentifier and adds the unique identifier and the
 * stored session id. Gson then serialises the result as the body. Only an Accept header is added,
 * so the session id reaches the server through the body alone.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.TransportOrderIdentifier
import com.quanoria.alystra.cr.volley.bodies.UpdateTransportChargeBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

/**
 * Each of the three row lists may be null. Gson by default leaves a null list out of the JSON but
 * writes an empty list as [], so passing null and passing emptyList() produce different bodies.
 */
class UpdateTransportChargeRequest(uniqueIdentifier: String?,
                                   orderOid: Long,
                                   orderNumber: Long,
                                   transportOrderOid: Long,
                                   transportOrderNumber: Long,
                                   updateChargeRow : List<UpdateTransportChargeBody.UpdateChargeRow>?,
                                   createChargeRow : List<UpdateTransportChargeBody.CreateChargeRow>?,
                                   deleteChargeRow : List<UpdateTransportChargeBody.DeleteChargeRow>?,
                                   listener: Response.Listener<SimpleStatusResponse>,
                                   errorListener: Response.ErrorListener)
    : BaseRequest<SimpleStatusResponse>(Request.Method.PUT,
        BaseRequest.CONTEXT.getString(R.string.endpoint_put_update_transport_charge),
        constructBody(uniqueIdentifier, orderOid, orderNumber, transportOrderOid,
                transportOrderNumber, updateChargeRow, createChargeRow, deleteChargeRow),
        SimpleStatusResponse::class,
        listener,
        errorListener) {

    /**
     * Returns only Accept: application/json, replacing whatever headers the base class would add.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers.put("Accept", "application/json")
        return headers
    }

    companion object {
        /**
         * CustomerOrderIdentifier receives the oid first, then the number; TransportOrderIdentifier
         * the number first, then the oid. The session id is read when the request is created.
         */
        private fun constructBody(uniqueIdentifier: String?,
                                  orderOid: Long,
                                  orderNumber: Long,
                                  transportOrderOid: Long,
                                  transportOrderNumber: Long,
                                  updateChargeRow: List<UpdateTransportChargeBody.UpdateChargeRow>?,
                                  createChargeRow: List<UpdateTransportChargeBody.CreateChargeRow>?,
                                  deleteChargeRow: List<UpdateTransportChargeBody.DeleteChargeRow>?): String {
            val gson = Gson()
            // With orderOid 40, orderNumber 900, transportOrderOid 41 and transportOrderNumber
            // 901, the body holds CustomerOrderIdentifier(40, 900) and
            // TransportOrderIdentifier(901, 41).
            return gson.toJson(UpdateTransportChargeBody(
                    uniqueIdentifier,
                    CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                    UpdateTransportChargeBody.CustomerOrderIdentifier(orderOid, orderNumber),
                    TransportOrderIdentifier(transportOrderNumber, transportOrderOid),
                    updateChargeRow,
                    createChargeRow,
                    deleteChargeRow
            ))
        }
    }
}
