package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.AssetIndividualsResponse

/**
 * Inserts like into the endpoint template with String.format. No URL encoding is done here, and a
 * null like is passed straight to the formatter.
 */
class GetAssetIndividualsRequest(
        like: String?,
        listener: Response.Listener<AssetIndividualsResponse>?,
        errorListener: Response.ErrorListener?)
    : BaseRequest<AssetIndividualsResponse>(
        String.format(
                CONTEXT.getString(R.string.endpoint_get_asset_individuals),
                like),
        AssetIndividualsResponse::class,
        listener,
        errorListener)
