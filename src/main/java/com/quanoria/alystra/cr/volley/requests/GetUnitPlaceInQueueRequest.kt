/*
 * Asks for the unit's place in the queue: the endpoint string resource is used as the URL
 * unchanged, with nothing formatted in, and the parsed GetUnitPlaceInQueueResponse goes to the
 * listener.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.responses.GetUnitPlaceInQueueResponse

class GetUnitPlaceInQueueRequest(listener: Response.Listener<GetUnitPlaceInQueueResponse>,
                                 errorListener: Response.ErrorListener)
    : ReloginableRequest<GetUnitPlaceInQueueResponse>(CONTEXT.getString(R.string.endpoint_get_unit_place_in_queue),
                                                      GetUnitPlaceInQueueResponse::class,
                                                      listener, errorListener)
