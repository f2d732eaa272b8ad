package com.quanoria.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.SearchExchangePointResponse

/**
 * Both values are nullable; String.format writes a null as the text "null" into the URL rather
 * than dropping it. The typed name is URL-encoded.
 */
class LookupTipExchangePointRequest(likeExchangePointName: String?, exchangePointTypeOid: Long?,
                                    listener: Response.Listener<SearchExchangePointResponse>,
                                    errorListener: Response.ErrorListener?)
    : BaseRequest<SearchExchangePointResponse>(
        String.format(CONTEXT.getString(R.string.endpoint_lookup_tip_exchange_point), Uri.encode(likeExchangePointName),
                      exchangePointTypeOid),
        SearchExchangePointResponse::class, listener, errorListener)
