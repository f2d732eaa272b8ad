/*
 * Sends a PUT request that marks a transport order as returned, together with a deviation record
 * and the status string "OPERATIVE_PENDING". The JSON body is built by constructBody while the
 * superclass constructor arguments are evaluated, so its content, timestamp and session id are
 * fixed when the object is created. getHeaders reads the session id from preferences again on
 * every call. BaseRequest.CONTEXT must be set before construction, because the constructor
 * dereferences it with !! and throws otherwise.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.Deviation
import com.quanoria.alystra.cr.models.DeviationData
import com.quanoria.alystra.cr.models.ImagesBean
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.utils.Utils
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutReturnTransportOrderBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutReturnTransportOrderRequest(transportOrderOid: Long, deviation: Deviation, listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.Companion.CONTEXT!!.getString(R.string.endpoint_put_return_transport_order), constructBody(transportOrderOid, deviation), SimpleStatusResponse::class, listener, errorListener) {
    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val sessionId = CPreferenceManager(BaseRequest.Companion.CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // When no session id is stored, the map stays empty; only this one header is ever
        // returned, since super.getHeaders is not called.
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

    companion object {
        private fun constructBody(transportOrderOid: Long, deviation: Deviation): String {
            val user = User()
            user.loadUser(BaseRequest.Companion.CONTEXT)
            val suppliedImages = ArrayList<String>()
            var images: ArrayList<String>? = null
            // images stays null when there are no photos, so the body carries a null image bean
            // instead of an empty list. Photos whose base64 is null are skipped, so three photos
            // with one null give two strings while the bean's flag is still true.
            if (deviation.photos.isNotEmpty()) {
                for (i in deviation.photos.indices) {
                    val encodedString = deviation.photos[i].base64
                    if (encodedString != null) {
                        suppliedImages.add(encodedString)
                    }
                }
                images = suppliedImages
            }
            // The comment is sent twice, at the top level and inside DeviationData. A null type,
            // cause or action turns into a null oid through the safe calls.
            val body = Gson().toJson(PutReturnTransportOrderBody(
                    user.sessionId, transportOrderOid, deviation.comment, "OPERATIVE_PENDING",
                    DeviationData(Utils.getTimestamp(), deviation.type?.oid, deviation.cause?.oid, deviation.action?.oid,
                            deviation.comment, if (images != null) ImagesBean(deviation.photos.isNotEmpty(), images) else null)
            ))
            return body
        }
    }
}
