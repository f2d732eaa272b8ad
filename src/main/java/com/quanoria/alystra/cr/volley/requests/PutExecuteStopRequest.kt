/*
 * Builds a PUT request that marks a stop of a transport order as executed. The companion
 * serializes the order and stop oids, the stop type, the loaded user's session id, a fixed
 * DEPARTURE action code, the current timestamp and optional coordinates. getHeaders sends the
 * session id from preferences as a header.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.ExecuteStopType
import com.quanoria.alystra.cr.models.UpdatedLocation
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.utils.Utils
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutExecuteStopBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutExecuteStopRequest(transportOrderOid: Long,
                            stopOid: Long,
                            updatedLocation: UpdatedLocation?,
                            @ExecuteStopType executeStopType: String,
                            listener: Response.Listener<SimpleStatusResponse>?,
                            errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(
        Method.PUT,
        CONTEXT.getString(R.string.endpoint_put_execute_stop),
        constructBody(
                transportOrderOid,
                stopOid,
                updatedLocation,
                executeStopType),
        SimpleStatusResponse::class,
        listener,
        errorListener) {
    companion object {
        /**
         * Called from the superclass constructor argument list, so eventTime records when the
         * request object was built, not when it is sent.
         */
        private fun constructBody(
                transportOrderOid: Long,
                stopOid: Long,
                updatedLocation: UpdatedLocation?,
                @ExecuteStopType executeStopType: String)
                = Gson().toJson(
                PutExecuteStopBody(
                        User().apply { loadUser(CONTEXT) }.sessionId,
                        transportOrderOid,
                        stopOid,
                        executeStopType,
                        actionCode = "DEPARTURE",
                        eventTime = Utils.getFormattedTimestamp(),
                        latitude = if (updatedLocation?.isStatus == true) updatedLocation.latitude else null,
                        longitude = if (updatedLocation?.isStatus == true) updatedLocation.longitude else null
                )
        )!!
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        // Returns only the map built here, so with no stored session id no header is sent.
        return headers
    }
}
