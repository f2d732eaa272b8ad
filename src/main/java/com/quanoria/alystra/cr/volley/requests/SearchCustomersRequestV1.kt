package com.quanoria.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.SearchCustomersV1Response

/**
 * No body is sent. customerName is URL-encoded and put into the endpoint template with String.format, so the
 * resource needs a placeholder for it.
 */
class SearchCustomersRequestV1(customerName: String,
                               listener: Response.Listener<SearchCustomersV1Response>,
                               errorListener: Response.ErrorListener)
    : BaseRequest<SearchCustomersV1Response>(
        String.format(CONTEXT.getString(R.string.endpoint_search_customers_v1),
                Uri.encode(customerName)),
        SearchCustomersV1Response::class,
        listener,
        errorListener)
