/*
 * Fetches transport order history for a unit between two dates. unitId, dateFrom and dateTo go
 * into the endpoint template in that order, exactly as given, with no URL encoding or date
 * validation.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderListResponse

class GetTransportOrderHistoryListRequest(
    unitId: String,
    dateFrom: String,
    dateTo: String,
    listener: Response.Listener<GetTransportOrderListResponse>?,
    errorListener: Response.ErrorListener?)
    : BaseRequest<GetTransportOrderListResponse>(
        String.format(
            CONTEXT.getString(R.string.endpoint_get_transport_order_history_list),
            unitId,
            dateFrom,
            dateTo),
        GetTransportOrderListResponse::class,
        listener,
        errorListener)
