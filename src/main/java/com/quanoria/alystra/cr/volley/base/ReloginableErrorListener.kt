package com.quanoria.alystra.cr.volley.base

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.volley.requests.LoginRequest
import org.json.JSONException
import org.json.JSONObject

class ReloginableErrorListener<T>(
    val context: Context,
    private var errorListener: Response.ErrorListener?
) : Response.ErrorListener {

    /** The request this listens for, resent after the re-login. */
    lateinit var request: Request<T>

    /** Set once a re-login has been started, so a failure of the resent request is not retried. */
    private var reloginStarted = false

    override fun onErrorResponse(error: VolleyError) {
        // Only HTTP 400 responses are inspected.
        if (!reloginStarted && error.networkResponse != null && error.networkResponse.statusCode == 400) {
            try {
                val json = String(error.networkResponse.data, Charsets.UTF_8)
                // optInt returns 0 when errorCode is absent, so such errors fall through to the
                // caller. A body that is not JSON throws and also falls through.
                val errorCode = JSONObject(json).optInt("errorCode")

                // Error codes 1000-1002: log in again with the saved user, then resend the request
                if (errorCode in 1000..1002) {
                    reloginStarted = true
                    val savedUser = User()
                    savedUser.loadUserForLoginRequest(context)
                    RequestManager.instance.addToRequestQueue(
                        LoginRequest(savedUser,
                            Response.Listener {
                                // The saved session is updated only when login returns an id. The
                                // request is resent either way.
                                if (it.sessionId != null)
                                    it.setUserSession(context)
                                RequestManager.instance.addToRequestQueue(request)
                            },
                            Response.ErrorListener {
                                errorListener?.onErrorResponse(it)
                            }
                        )
                    )
                    // The original error is withheld from the caller while the re-login is in
                    // progress.
                    return
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        errorListener?.onErrorResponse(error)
    }
}
