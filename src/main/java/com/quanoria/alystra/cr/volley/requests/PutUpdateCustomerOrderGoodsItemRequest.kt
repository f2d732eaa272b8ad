/*
 * Sends one goods row of a transport order to the server as an add, update or delete, chosen by
 * the ManageGoodsType string. constructBody turns the row into a single UpdateGoodsItem and fills
 * or nulls each field according to that action. It then puts the one-element list into exactly one
 * of three action slots of the body. getHeaders also sends the session id from preferences as a
 * header, next to the session id that the body takes from the loaded User.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.GoodsRow
import com.quanoria.alystra.cr.models.ManageGoodsType
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PutUpdateCustomerOrderGoodsItemBody
import com.quanoria.alystra.cr.volley.bodies.PutUpdateCustomerOrderGoodsItemBody.GoodsSize
import com.quanoria.alystra.cr.volley.bodies.PutUpdateCustomerOrderGoodsItemBody.UpdateGoodsItem
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson
import kotlin.math.roundToInt

class PutUpdateCustomerOrderGoodsItemRequest(@ManageGoodsType manageGoodsType: String, goodsRow: GoodsRow, transportOrderNumber: Long, listener: Response.Listener<SimpleStatusResponse>, errorListener: Response.ErrorListener) : ReloginableRequest<SimpleStatusResponse>(Method.PUT, CONTEXT.getString(R.string.endpoint_put_update_customer_order_goods_item), constructBody(manageGoodsType, goodsRow, transportOrderNumber), SimpleStatusResponse::class, listener, errorListener) {


    /**
     * Headers
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // The header is added only when a session id is stored; otherwise the map goes out empty.
        // The base class's getHeaders is not called, so only this map is sent.
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }

        return headers
    }

    companion object {
        private fun constructBody(@ManageGoodsType manageGoodsType: String, goodsRow: GoodsRow, transportOrderNumber: Long): String {
            val user = User()
            user.loadUser(CONTEXT)

            val updateGoodsItems = ArrayList<UpdateGoodsItem>()
            // Can be null. Every read below goes through ?. so a missing dimension yields null
            // fields or zero sizes rather than an exception.
            val plannedDimension = goodsRow.plannedDimension

            // The oid is left out only on ADD. Package count, packaging type and size are left out
            // only on DELETE. Weight, volume, pallet places and loading metres are always sent on
            // ADD, even when they are -1.0. On UPDATE they are sent only when they are not -1.0,
            // and on DELETE they are null. Example: an UPDATE with grossWeight -1.0 and volume 2.5
            // sends a null weight and volume 2.5. Stackable always defaults to false. Sizes are
            // rounded with roundToInt, so 12.5 becomes 13, a missing dimension becomes 0, and a
            // NaN throws.
            updateGoodsItems.add(UpdateGoodsItem(
                    if (ManageGoodsType.ADD != manageGoodsType) goodsRow.oid else null,
                    if (ManageGoodsType.DELETE != manageGoodsType) plannedDimension?.numberOfPackages else null,
                    if (ManageGoodsType.DELETE != manageGoodsType) goodsRow.packagingType?.id else null,
                    if (ManageGoodsType.ADD == manageGoodsType || ManageGoodsType.UPDATE == manageGoodsType && plannedDimension?.grossWeight != -1.0) plannedDimension?.grossWeight else null,
                    if (ManageGoodsType.ADD == manageGoodsType || ManageGoodsType.UPDATE == manageGoodsType && plannedDimension?.volume != -1.0) plannedDimension?.volume else null,
                    if (ManageGoodsType.ADD == manageGoodsType || ManageGoodsType.UPDATE == manageGoodsType && plannedDimension?.palletPlaces != -1.0) plannedDimension?.palletPlaces else null,
                    if (ManageGoodsType.ADD == manageGoodsType || ManageGoodsType.UPDATE == manageGoodsType && plannedDimension?.loadingMetres != -1.0) plannedDimension?.loadingMetres else null,
                    plannedDimension?.stackable ?: false,
                    if (ManageGoodsType.DELETE != manageGoodsType) GoodsSize((plannedDimension?.length ?: 0.0).roundToInt(), (plannedDimension?.width ?: 0.0).roundToInt(), (plannedDimension?.height ?: 0.0).roundToInt()) else null
            ))

            // The body's slots are ordered update, add, delete, and only the slot that matches the
            // action gets the list. A type that is none of the three leaves all three slots null.
            return Gson().toJson(PutUpdateCustomerOrderGoodsItemBody(user.sessionId, transportOrderNumber,
                    if (ManageGoodsType.UPDATE == manageGoodsType) updateGoodsItems else null,
                    if (ManageGoodsType.ADD == manageGoodsType) updateGoodsItems else null,
                    if (ManageGoodsType.DELETE == manageGoodsType) updateGoodsItems else null
            ))
        }
    }
}
