/*
 * Loads the article list for the current vehicle. The endpoint is chosen once, at construction,
 * from the stored user's type. The class extends BaseRequest rather than ReloginableRequest, and
 * its getHeaders sends only the saved session id.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.GetVehicleArticlesResponse

class GetVehicleArticlesRequest(listener: Response.Listener<GetVehicleArticlesResponse>,
                                errorListener: Response.ErrorListener)
    : BaseRequest<GetVehicleArticlesResponse>(constructUrl(), GetVehicleArticlesResponse::class, listener, errorListener) {

    companion object {
        private fun constructUrl(): String {

            val user = User()
            user.loadUser(CONTEXT)

            // A type of "user" or "unit" in any case (for example "UNIT") picks the unit endpoint
            // with nothing formatted in. A null type or any other value, such as "carrier", takes
            // the carrier-system endpoint.
            val url = if (user.userType != null && (user.userType.equals("user", ignoreCase = true) || user.userType.equals("unit", ignoreCase = true))) {
                CONTEXT.getString(R.string.endpoint_get_vehicle_articles_case_unit)
            } else {
                val tempUrl = CONTEXT.getString(R.string.endpoint_get_vehicle_articles_case_carrier_system)
                // The vehicle id fills both placeholders of the carrier-system template.
                String.format(tempUrl, user.vehicleId, user.vehicleId)
            }
            return url
        }
    }

    /**
     * This replaces the parent's headers instead of adding to them.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val value = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        headers.put("ALY-sessionId", value)
        return headers
    }
}
