package com.quanoria.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.SearchCustomersV1Response

/**
 * No body is sent. The format arguments are positional, so the template must take the Long oid
 * first and the name, URL-encoded, second.
 */
class SearchSubCustomersRequestV1(mainCustomerOid: Long,
                                  subCustomerName: String,
                                  listener: Response.Listener<SearchCustomersV1Response>,
                                  errorListener: Response.ErrorListener)
    : BaseRequest<SearchCustomersV1Response>(
        String.format(CONTEXT.getString(R.string.endpoint_search_sub_customers_v1),
                mainCustomerOid, Uri.encode(subCustomerName)),
        SearchCustomersV1Response::class,
        listener,
        errorListener)
