/*
 * Logs in by sending the user's name, password and unique identifier, serialised with Gson as a
 * LoginBody, to the login endpoint. The reply is parsed as a User. getHeaders returns an empty
 * map, so no session header goes with this request.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.models.User
import com.quanoria.alystra.cr.volley.base.BaseRequest
import com.quanoria.alystra.cr.volley.bodies.LoginBody
import com.google.gson.Gson

class LoginRequest(user: User, listener: Response.Listener<User>,
                   errorListener: Response.ErrorListener)
    : BaseRequest<User>(CONTEXT.getString(R.string.endpoint_login),
        Gson().toJson(LoginBody(user.userName, user.password,
                                user.uniqueIdentifier)), User::class, listener, errorListener) {
    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }
}
