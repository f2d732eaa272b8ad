/*
 * Reports the unit's current position as an explicit POST. The unitId parameter is formatted into
 * the URL. The body carries the latitude, the longitude and the device clock in epoch
 * milliseconds, all serialised with Gson when the request is constructed. getHeaders adds the
 * session id header only when one is stored.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.UnitGeoPosition
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PostUpdateUnitGeoPositionBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

/**
 * unitId comes in as a parameter and is not read from the stored user.
 */
class PostUpdateUnitGeoPositionRequest(unitId: String,unitGeoPosition: UnitGeoPosition,
                                       listener: Response.Listener<SimpleStatusResponse>,
                                       errorListener: Response.ErrorListener)
    : ReloginableRequest<SimpleStatusResponse>(Request.Method.POST,
        String.format(CONTEXT.getString(R.string.endpoint_post_update_unit_geo_position), unitId),
        constructBody(unitGeoPosition), SimpleStatusResponse::class, listener, errorListener) {
    companion object {
        private fun constructBody(unitGeoPosition: UnitGeoPosition): String{
            val user = User()
            user.loadUser(CONTEXT)
            // The timestamp is fixed here, so a request built at time T and retried or queued
            // later still reports T.
            return Gson().toJson(PostUpdateUnitGeoPositionBody(unitGeoPosition.lat, unitGeoPosition.lng,
                                                               System.currentTimeMillis()))
        }
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val value = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // With no stored session id, the request is sent with no headers at all.
        if (value != null) {
            headers.put("ALY-sessionId", value)
        }
        return headers
    }
}
