package com.quanoria.alystra.cr.volley.requests

import android.net.Uri
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.AssetIndividualsResponse

/**
 * Inserts like, URL-encoded, into the endpoint template with String.format. A null like is passed
 * straight to the formatter.
 */
class GetAssetIndividualsRequest(
        like: String?,
        listener: Response.Listener<AssetIndividualsResponse>?,
        errorListener: Response.ErrorListener?)
    : BaseRequest<AssetIndividualsResponse>(
        String.format(
                CONTEXT.getString(R.string.endpoint_get_asset_individuals),
                Uri.encode(like)),
        AssetIndividualsResponse::class,
        listener,
        errorListener)
