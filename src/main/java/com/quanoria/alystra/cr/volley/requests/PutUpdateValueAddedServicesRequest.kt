/*
 * Builds a PUT request that either creates or updates one value-added service on an order, with a
 * new quantity. The enum picks which of the two body lists is filled. CREATE identifies the
 * service by vasId, and UPDATE identifies it by vasOid.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.OrderIdentifier
import com.quanoria.alystra.cr.volley.bodies.PutUpdateValueAddedServicesBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class PutUpdateValueAddedServicesRequest(action: UpdateValueAddedServiceAction, orderOid: Long, transportOrderNumber: Long, vasId: String?, vasOid: Int?, newQuantity: Int, listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener): ReloginableRequest<SimpleStatusResponse>(Method.PUT, CONTEXT.getString(R.string.endpoint_put_update_value_added_services), constructBody(action, orderOid, transportOrderNumber, vasId, vasOid, newQuantity), SimpleStatusResponse::class, listener, errorListener) {

    /**
     * Decides which body list is filled and which of vasId or vasOid is used. The other id is
     * ignored.
     */
    enum class UpdateValueAddedServiceAction {
        CREATE,
        UPDATE
    }

    companion object {
        private fun constructBody(action: UpdateValueAddedServiceAction, orderOid: Long, transportOrderNumber: Long, vasId: String?, vasOid: Int?, newQuantity: Int): String {
            val user = User()
            user.loadUser(CONTEXT)

            // The order is identified only by orderOid, with the first OrderIdentifier field null.
            // Exactly one list is non-null. Example: CREATE with quantity 3 sends a create list
            // with one ValueAddedService(vasId, null, 3) and a null update list.
            return Gson().toJson(PutUpdateValueAddedServicesBody(
                user.sessionId,
                OrderIdentifier(null, orderOid),
                transportOrderNumber,
                if (action == UpdateValueAddedServiceAction.CREATE) listOf(PutUpdateValueAddedServicesBody.ValueAddedService(vasId, null, newQuantity)) else null,
                if (action == UpdateValueAddedServiceAction.UPDATE) listOf(PutUpdateValueAddedServicesBody.ValueAddedService(null, vasOid, newQuantity)) else null
            ))
        }
    }
}
