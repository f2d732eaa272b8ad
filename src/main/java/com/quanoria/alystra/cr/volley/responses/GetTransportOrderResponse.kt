/*
 * Reply holding a single transport order, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.TransportOrder

data class GetTransportOrderResponse(
    var transportOrder: TransportOrder? = null
)
