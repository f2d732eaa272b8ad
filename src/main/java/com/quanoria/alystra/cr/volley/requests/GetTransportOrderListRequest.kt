/*
 * Fetches the transport order list and, before the listener sees it, replaces every stored
 * TransportOrderPersistent row in the default Realm with the orders from this response when it
 * carries a list.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.models.TransportOrderPersistent
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderListResponse
import io.realm.Realm

class GetTransportOrderListRequest(listener: Response.Listener<GetTransportOrderListResponse>?,
                                   errorListener: Response.ErrorListener?)
    : ReloginableRequest<GetTransportOrderListResponse>(
        CONTEXT.getString(R.string.endpoint_get_transport_order_list),
        GetTransportOrderListResponse::class, listener, errorListener) {

    override fun deliverResponse(response: GetTransportOrderListResponse) {
        val transportOrders = response.transportOrders
        // A null list leaves the stored rows untouched, while an empty list deletes them all and
        // inserts nothing.
        if (transportOrders != null) {
            val realm = Realm.getDefaultInstance()

            realm.beginTransaction()
            realm.delete(TransportOrderPersistent::class.java)
            for (transportOrder in transportOrders) {
                // The JSON is captured before the packages are copied, so the persisted JSON lacks
                // them while the object passed to the listener has them; for example, two goods
                // rows with 2 and 3 packages append 5 entries.
                transportOrder.json = gson.toJson(transportOrder)

                // Copy the goods rows' packages into the order's package list
                for (goodsRow in transportOrder.order.goodsRows) {
                    transportOrder.order.packages.addAll(goodsRow.packages)
                }

                // Persist the transport order
                realm.insertOrUpdate(TransportOrderPersistent(transportOrder.transportOrderIdentifier.oid, transportOrder.json))
            }
            realm.commitTransaction()
            realm.close()
        }

        super.deliverResponse(response)
    }
}
