/*
 * Fetches the sub-customers of a customer, filtered by the includeOnlySCPermittedForNewOrders
 * flag. The companion builds the URL as a constructor argument, so it runs before the superclass
 * constructor, and getHeaders sends the stored session id as ALY-sessionId.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.responses.GetSubCustomersResponse

class GetSubCustomersRequest(
    customerOid: Long,
    includeOnlySCPermittedForNewOrders: Boolean,
    listener: Response.Listener<GetSubCustomersResponse>?,
    errorListener: Response.ErrorListener?) : BaseRequest<GetSubCustomersResponse>(
        constructUrl(
            customerOid,
            includeOnlySCPermittedForNewOrders),
        GetSubCustomersResponse::class,
        listener,
        errorListener)
{
    companion object {
        private fun constructUrl(
            customerOid: Long,
            includeOnlySCPermittedForNewOrders: Boolean) : String
        {
            val user = User()
            user.loadUser(CONTEXT)

            val string = CONTEXT.getString(R.string.endpoint_get_sub_customers)
            // The oid and the flag fill the template's placeholders in that order; a Boolean
            // prints as true or false under %s or %b.
            return String.format(
                string,
                customerOid,
                includeOnlySCPermittedForNewOrders)
        }
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = HashMap()

        val preferenceHandler = CPreferenceManager(CONTEXT)

        // Returns a new map with only this header, not merged with any superclass headers.
        headers.put("ALY-sessionId", preferenceHandler.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE))

        return headers
    }
}
