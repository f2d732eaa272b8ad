/*
 * Fetches the value-added services for one service and one customer. Both oids are formatted into
 * the endpoint string resource, service first and then customer, and the parsed
 * GetValueAddedServiceResponse is handed to the listener.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.responses.GetValueAddedServiceResponse

class GetValueAddedServicesRequest(serviceOid: Int, customerOid: Long,
                                   listener: Response.Listener<GetValueAddedServiceResponse>,
                                   errorListener: Response.ErrorListener)
    : ReloginableRequest<GetValueAddedServiceResponse>(
        String.format(CONTEXT.getString(R.string.endpoint_get_value_added_services), serviceOid, customerOid),
        GetValueAddedServiceResponse::class, listener, errorListener)
