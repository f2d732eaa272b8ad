/*
 * Sends a PUT that updates one load material exchange on a customer order. constructBody nests the
 * material oid, a LoadMaterialsType wrapping typeOid, the quantity and the two account ids into a
 * LoadMaterialsExchange. It pairs that with the body's own OrderIdentifier, which holds only the
 * order oid, and serialises the whole with Gson. Unlike the other requests here, which read the
 * session id from CPreferenceManager, this one uses whatever session id the caller passes in.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.CreateUpdateLoadMaterialExchangeBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class UpdateLoadMaterialExchangeRequest(sessionId: String,
                                        orderOid: Long,
                                        materialOid: Long,
                                        typeOid: Long,
                                        quantity: Int,
                                        shipperAccountId: String,
                                        consigneeAccountId: String,
                                        listener: Response.Listener<SimpleStatusResponse>,
                                        errorListener: Response.ErrorListener)
    : BaseRequest<SimpleStatusResponse>(Request.Method.PUT,
        BaseRequest.CONTEXT.getString(R.string.endpoint_put_update_load_material_exchange),
        constructBody(sessionId, orderOid, materialOid, typeOid,
                quantity, shipperAccountId, consigneeAccountId),
        SimpleStatusResponse::class,
        listener,
        errorListener) {


    /**
     * Only Accept is set; the session id travels in the body and is not sent as a header.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers.put("Accept", "application/json")
        return headers
    }

    companion object {

        /**
         * Every argument has a non-null type, so each field of the exchange appears in the JSON.
         * For example, typeOid 3 ends up nested as LoadMaterialsType(3) inside the exchange object
         * instead of as a top-level value.
         */
        private fun constructBody(sessionId: String, orderOid: Long,
                                  materialOid: Long, typeOid: Long,
                                  quantity: Int, shipperAccountId: String,
                                  consigneeAccountId : String) : String {
            val gson = Gson()
            return gson.toJson(CreateUpdateLoadMaterialExchangeBody(
                    sessionId,
                        CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange(
                                materialOid,
                                CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange.LoadMaterialsType(typeOid),
                                quantity,
                                shipperAccountId,
                                consigneeAccountId),
                        CreateUpdateLoadMaterialExchangeBody.OrderIdentifier(orderOid)
            ))
        }
    }
}
