/*
 * Fetches the mobile app configuration and, before notifying the listener, stores the
 * configuration part as JSON and records the time of the update in preferences.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.controllers.JsonPersistentController
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.GetMobileAppConfigurationResponse

class GetMobileAppConfigurationRequest(listener: Response.Listener<GetMobileAppConfigurationResponse>?,
                                       errorListener: Response.ErrorListener?)
    : BaseRequest<GetMobileAppConfigurationResponse>(CONTEXT.getString(R.string.endpoint_get_mobile_app_configuration),
        GetMobileAppConfigurationResponse::class, listener, errorListener) {

    override fun deliverResponse(response: GetMobileAppConfigurationResponse) {
        val jsonPersistentController = JsonPersistentController()
        // Only response.mobileAppConfiguration is saved, with no null check; Gson serialises a
        // null value as the text null.
        jsonPersistentController.updateMobileAppConfiguration(CONTEXT, gson.toJson(response.mobileAppConfiguration))

        // Save to system variable that the config was just updated
        val preferenceHandler = CPreferenceManager(CONTEXT)
        // The timestamp is wall-clock milliseconds since the epoch, taken when the response is
        // delivered, not when the request was sent.
        preferenceHandler.setLongValue(Variable.GET_LAST_UPDATED_CONFIG_ATTRIBUTE,
            System.currentTimeMillis())

        super.deliverResponse(response)
    }


}
