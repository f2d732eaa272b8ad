/*
 * Reports a deviation on a transport order by sending a PUT request. Its JSON body combines the
 * order oid, a timestamp, the port, the device position, the deviation's type, cause and action
 * oids, the comment, the photos, an optional unit identifier and an optional stakeholder
 * confirmation with an encoded signature. constructBody runs while the superclass constructor
 * arguments are evaluated, so the body is fixed when the object is created. getHeaders reads the
 * session id anew on each call. Every nested field is read through safe calls, so a missing
 * deviation, port or location yields nulls instead of an exception.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.ImagesBean
import com.quanoria.alystra.cr.models.Photo
import com.quanoria.alystra.cr.models.DeviationConfirmation
import com.quanoria.alystra.cr.models.TransportOrderDeviation
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.utils.Utils
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutTransportOrderDeviationBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutTransportOrderDeviationRequest(transportOrderDeviation: TransportOrderDeviation, listener: Response.Listener<SimpleStatusResponse>?, errorListener: Response.ErrorListener?) : ReloginableRequest<SimpleStatusResponse>(Request.Method.PUT, BaseRequest.Companion.CONTEXT!!.getString(R.string.endpoint_put_transport_order_deviation), constructBody(transportOrderDeviation), SimpleStatusResponse::class, listener, errorListener) {


    /**
     * Only the session header is returned, and it is omitted when no session id is stored.
     */
    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val sessionId = CPreferenceManager(BaseRequest.Companion.CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }
        return headers
    }

    companion object {
        private fun constructBody(transportOrderDeviation: TransportOrderDeviation): String {
            val user = User()
            user.loadUser(BaseRequest.Companion.CONTEXT)
            val suppliedImages = ArrayList<String>()
            var images: ArrayList<String>? = null
            // images remains null when the deviation or its photo list is null or empty. Photos
            // with a null base64 are dropped, so a list where every photo's base64 is null still
            // sends an empty list with the flag true.
            if ((transportOrderDeviation.deviation?.photos?.size ?: 0) > 0) {
                // The empty-list fallback only satisfies the nullable type; the size check above
                // already guarantees a non-null list.
                for (photo in transportOrderDeviation.deviation?.photos ?: ArrayList<Photo>()) {
                    val encodedString = photo.base64
                    if (encodedString != null) {
                        suppliedImages.add(encodedString)
                    }
                }
                images = suppliedImages
            }
            // A port oid of -1 is sent as null, and a null port also gives null. Latitude and
            // longitude are sent only when location.isStatus is true. An empty comment becomes
            // null. An ImagesBean is always built, with flag false and null images when there are
            // no photos. The signature file at signaturePath is encoded by Utils.getEncodedPhoto.
            val body = Gson().toJson(PutTransportOrderDeviationBody(user.sessionId, transportOrderDeviation.transportOrderOid,
                    Utils.getTimestamp(), if (transportOrderDeviation.orderPort?.oid != -1) transportOrderDeviation.orderPort?.oid else null,
                    transportOrderDeviation.orderPort?.partyName,
                    if (transportOrderDeviation.location?.isStatus == true) transportOrderDeviation.location?.latitude else null,
                    if (transportOrderDeviation.location?.isStatus == true) transportOrderDeviation.location?.longitude else null,
                    transportOrderDeviation.deviation?.type?.oid,
                    transportOrderDeviation.deviation?.cause?.oid,
                    transportOrderDeviation.deviation?.action?.oid,
                    if ((transportOrderDeviation.deviation?.comment?.length ?: 0) > 0) transportOrderDeviation.deviation?.comment else null,
                    ImagesBean((transportOrderDeviation.deviation?.photos?.size ?: 0) > 0, images),
                    if (transportOrderDeviation.unitId != null) PutTransportOrderDeviationBody.UnitIdentifier(transportOrderDeviation.unitId) else null,
                    if (transportOrderDeviation.stakeholder != null) DeviationConfirmation(transportOrderDeviation.stakeholder!!.name, transportOrderDeviation.stakeholder!!.identity, transportOrderDeviation.stakeholder!!.organization, Utils.getEncodedPhoto(transportOrderDeviation.stakeholder!!.signaturePath)) else null))
            return body
        }
    }
}
