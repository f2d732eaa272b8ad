/*
 * Reply holding a list of transport orders, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.TransportOrder

data class GetTransportOrderListResponse(
    var transportOrders: List<TransportOrder>? = null
)
