/*
 * Builds a request whose JSON body holds a transport order number, a port oid and a list of email
 * addresses. The endpoint comes from a string resource, and the result is parsed as a
 * SimpleStatusResponse.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.volley.base.ReloginableRequest
import com.quanoria.alystra.cr.volley.bodies.PostDeliveryConfirmationMailNotificationBody
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse
import com.google.gson.Gson

class DeliveryConfirmationMailNotificationRequest(
    transportOrderNumber: Long,
    portOid: Long,
    emails: List<String>,
    listener: Response.Listener<SimpleStatusResponse>?,
    errorListener: Response.ErrorListener?)
    : ReloginableRequest<SimpleStatusResponse>(
        CONTEXT.getString(R.string.endpoint_post_delivery_confirmation_mail_notification),
        constructBody(
            transportOrderNumber,
            portOid,
            emails
        ),
        SimpleStatusResponse::class,
        listener,
        errorListener
) {
    companion object {
        /**
         * Sits in the companion object because the body must exist before the superclass
         * constructor runs, when no instance method can be called yet. A fresh Gson serialises the
         * body object, so an empty emails list becomes an empty JSON array.
         */
        private fun constructBody(
            transportOrderNumber: Long,
            portOid: Long,
            emails: List<String>
        ) : String {
            return Gson().toJson(
                PostDeliveryConfirmationMailNotificationBody(
                    transportOrderNumber,
                    portOid,
                    emails
                )
            )
        }
    }
}
