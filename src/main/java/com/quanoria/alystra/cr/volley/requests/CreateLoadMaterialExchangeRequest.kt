/*
 * Builds a POST request that creates a load material exchange on an order. It sends the caller's
 * session id, the material type, a quantity and the shipper and consignee account ids as JSON.
 * constructBody builds the body once during construction, and the reply becomes a
 * SimpleStatusResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.CreateUpdateLoadMaterialExchangeBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

/**
 * The session id comes from the caller rather than from preferences, and it travels only in the
 * body, since getHeaders adds just Accept. The endpoint resource is the same one
 * DeleteLoadMaterialExchangeRequest uses with DELETE.
 */
class CreateLoadMaterialExchangeRequest(sessionId: String?, orderOid: Long, typeOid: Long, quantity: Int,
                                        shipperAccountId: String?, consigneeAccountId: String?,
                                        listener: Response.Listener<SimpleStatusResponse>?,
                                        errorListener: Response.ErrorListener?
) : BaseRequest<SimpleStatusResponse>(Request.Method.POST,
        CONTEXT.getString(R.string.endpoint_put_update_load_material_exchange),
        constructBody(sessionId, orderOid, typeOid, quantity, shipperAccountId, consigneeAccountId),
        SimpleStatusResponse::class, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        return headers
    }

    companion object {
        private fun constructBody(sessionId: String?, orderOid: Long, typeOid: Long, quantity: Int,
                                  shipperAccountId: String?, consigneeAccountId: String?
        ): String {
            // The exchange's first field is null, which default Gson omits from the JSON. Quantity
            // is sent as given, with no range check here.
            val body = CreateUpdateLoadMaterialExchangeBody(
                    sessionId,
                    CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange(
                            null,
                            CreateUpdateLoadMaterialExchangeBody.LoadMaterialsExchange.LoadMaterialsType(typeOid),
                            quantity,
                            shipperAccountId,
                            consigneeAccountId
                    ),
                    CreateUpdateLoadMaterialExchangeBody.OrderIdentifier(orderOid)
            )
            return Gson().toJson(body)
        }
    }
}
