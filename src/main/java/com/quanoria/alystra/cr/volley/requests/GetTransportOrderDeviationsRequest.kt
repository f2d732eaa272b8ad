/*
 * Fetches the deviations recorded for one transport order, formatting its oid into the endpoint
 * template, and passes the parsed response straight to the listener through ReloginableRequest.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderDeviationsResponse

class GetTransportOrderDeviationsRequest(
    oid: Long,
    listener: Response.Listener<GetTransportOrderDeviationsResponse>?,
    errorListener: Response.ErrorListener?)
    : ReloginableRequest<GetTransportOrderDeviationsResponse>(
        String.format(
            CONTEXT.getString(R.string.endpoint_get_transport_order_deviations),
            oid),
        GetTransportOrderDeviationsResponse::class,
        listener,
        errorListener)
