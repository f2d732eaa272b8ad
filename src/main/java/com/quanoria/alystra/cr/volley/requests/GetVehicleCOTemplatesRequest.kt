/*
 * Fetches the CO templates for the logged-in user's unit. The companion builds the URL during
 * construction by loading the stored user and formatting its unitId into the endpoint resource, so
 * a request built before the unit changes keeps the old id. Headers are inherited from BaseRequest
 * unchanged.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.GetVehicleCOTemplatesResponse

class GetVehicleCOTemplatesRequest(listener: Response.Listener<GetVehicleCOTemplatesResponse>,
                                   errorListener: Response.ErrorListener?)
    : BaseRequest<GetVehicleCOTemplatesResponse>(constructUrl(), GetVehicleCOTemplatesResponse::class,
                                                 listener, errorListener) {
    companion object {
        private fun constructUrl(): String {
            val user = User()
            user.loadUser(CONTEXT)
            val url = CONTEXT.getString(R.string.endpoint_get_vehicle_co_templates)
            return String.format(url, user.unitId)
        }
    }
}
