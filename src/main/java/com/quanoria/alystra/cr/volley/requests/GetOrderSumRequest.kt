/*
 * Fetches the order sum from a fixed endpoint with no parameters, using ReloginableRequest and
 * adding no behaviour of its own.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.responses.GetOrderSumResponse

class GetOrderSumRequest(listener: Response.Listener<GetOrderSumResponse>?,
                         errorListener: Response.ErrorListener?)
    : ReloginableRequest<GetOrderSumResponse>(
        CONTEXT.getString(R.string.endpoint_get_order_sum),
        GetOrderSumResponse::class, listener, errorListener)
