/*
 * Wraps a caller's error listener so that each failed request is logged first, along with the
 * response body decoded as UTF-8 if the server sent one, before the same error is passed on.
 */
package com.quanoria.alystra.cr.volley.base

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

class BaseErrorListener(
    var errorListener: Response.ErrorListener?
): Response.ErrorListener {

    companion object {
        private const val TAG = "GetMobileAppConfigReq"
    }

    override fun onErrorResponse(error: VolleyError) {
        Log.w(TAG, "request error")
        if (error.networkResponse?.data != null) {
            val json = String(error.networkResponse!!.data, Charsets.UTF_8)
            Log.w(TAG, "request error. json = $json")
            error.networkResponse?.statusCode

        }
        // With no wrapped listener the error is only logged.
        errorListener?.onErrorResponse(error)
    }
}
