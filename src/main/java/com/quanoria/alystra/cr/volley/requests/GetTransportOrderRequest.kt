/*
 * Fetches one transport order by its oid and stores a JSON copy of it in the default Realm before
 * the parsed response reaches the listener. The oid is formatted into the endpoint string
 * resource. deliverResponse works in a fixed order: it serialises the order, copies each goods
 * row's packages up onto the order, writes the record, and only then hands the response to the
 * parent's deliverResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.models.TransportOrderPersistent
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderResponse
import io.realm.Realm

class GetTransportOrderRequest(oid: Long, listener: Response.Listener<GetTransportOrderResponse>,
                               errorListener: Response.ErrorListener?) : ReloginableRequest<GetTransportOrderResponse>(
        String.format(CONTEXT.getString(R.string.endpoint_get_transport_order), oid), GetTransportOrderResponse::class,
        listener, errorListener) {

    override fun deliverResponse(response: GetTransportOrderResponse) {
        val transOrder = response.transportOrder
        // When the response carries no order, nothing is stored, and the response is still
        // delivered below.
        if (transOrder != null) {
            // This runs before the package merge, so the stored JSON holds the order as received,
            // without the packages copied up from its goods rows.
            transOrder.json = gson.toJson(transOrder)

            // Collect the packages of every goods row on the order itself
            for(pGoodsRow in transOrder.order.goodsRows) {
                // addAll only appends, so a package listed under two rows ends up on the order
                // twice.
                transOrder.order.packages.addAll(pGoodsRow.packages)
            }
            // The write gets a transaction of its own, and the instance is closed right after the
            // commit.
            val realm: Realm =  Realm.getDefaultInstance()
            realm.beginTransaction()
            realm.insertOrUpdate(TransportOrderPersistent(transOrder.transportOrderIdentifier.oid, transOrder.json))
            realm.commitTransaction()
            realm.close()
        }
        super.deliverResponse(response)
    }
}
