/*
 * Sends a PUT that creates, updates and deletes activities of one transport order in a single
 * call. The body is built inline in the superclass call from the unique identifier, the stored
 * session id, a TransportOrderIdentifier and the three activity lists, then serialised by Gson,
 * which by default drops any list passed as null. getHeaders sends the session id again as a
 * header, but the body's copy is taken at construction while the header's is read each time Volley
 * asks for headers.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.TransportOrderIdentifier
import com.quanoria.alystra.cr.volley.bodies.UpdateActivitiesBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class UpdateActivitiesRequest(uniqueIdentifier: String?,
                              transportOrderOid: Long,
                              transportOrderNumber: Long,
                              createOrderActivities : List<UpdateActivitiesBody.CreateOrderActivity>?,
                              updateOrderActivities : List<UpdateActivitiesBody.UpdateOrderActivity>?,
                              deleteOrderActivities : List<UpdateActivitiesBody.DeleteOrderActivity>?,
                              listener: Response.Listener<SimpleStatusResponse>,
                              errorListener: Response.ErrorListener)
    : BaseRequest<SimpleStatusResponse>(Request.Method.PUT,
        BaseRequest.CONTEXT.getString(R.string.endpoint_put_update_activities),
        Gson().toJson(UpdateActivitiesBody(
                uniqueIdentifier,
                CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE),
                TransportOrderIdentifier(transportOrderOid, transportOrderNumber),
                createOrderActivities,
                updateOrderActivities,
                deleteOrderActivities
        )),
        SimpleStatusResponse::class,
        listener,
        errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val sessionId = CPreferenceManager(CONTEXT)
                .getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        // getStringValue can return null; the header is then left out instead of being sent empty,
        // and the returned map is empty.
        if (sessionId != null) {
            headers.put("ALY-sessionId", sessionId)
        }
        return headers
    }
}
