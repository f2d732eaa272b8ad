/*
 * Builds JSON requests whose answers are decoded by Gson into the class given at construction. The
 * URL is made from an endpoint and a base URL that RequestManager reads from preferences. Headers
 * carry the stored session id. The caller's error listener is always wrapped in a
 * BaseErrorListener, so errors are logged before they reach it. The secondary constructors choose
 * GET or POST from whether a body is given.
 */
package com.quanoria.alystra.cr.volley.base

import android.content.Context
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.quanoria.alystra.cr.App
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager
import com.google.gson.Gson
import java.nio.charset.Charset
import kotlin.reflect.KClass

open class BaseRequest<T : Any>(
    method: Int,
    endPoint: String,
    body: String?,
    private val clazz: KClass<T>,
    listener: Response.Listener<T>?,
    errorListener: Response.ErrorListener?
) : JsonRequest<T>(method, constructUrl(endPoint), body,
    listener, BaseErrorListener(errorListener)) {

    companion object {
        private const val TAG = "BaseRequest"
        @JvmStatic
        var CONTEXT: Context
        @JvmStatic
        var REQUEST_URL_FORMAT: String
        val gson: Gson

        /**
         * This runs when the companion is first used, which happens before any constructor reaches
         * constructUrl, so the App instance must already exist by then.
         */
        init {
            CONTEXT = App.getInstance().applicationContext
            REQUEST_URL_FORMAT = CONTEXT.getString(R.string.request_url_format)
            gson = Gson()
        }

        /**
         * The URL format receives the base URL as its first argument and the endpoint as its
         * second. Endpoints containing the geo-positions units code path take the map base URL,
         * and every other endpoint takes the main base URL.
         */
        protected fun constructUrl(endPoint: String): String {
            return String.format(
                REQUEST_URL_FORMAT,
                if (endPoint.contains("api/geo-positions/units/code")) {
                    RequestManager.instance.mapBaseUrl
                } else
                    RequestManager.instance.baseUrl,
                endPoint
            )
        }
    }

    /**
     * A null body means GET and any body, even an empty string, means POST.
     */
    constructor(
        endPoint: String,
        body: String?,
        clazz: KClass<T>,
        listener: Response.Listener<T>?,
        errorListener: Response.ErrorListener?
    ) : this(
        if (body == null) Method.GET else Method.POST,
        endPoint, body, clazz, listener, errorListener
    )

    /**
     * The body is non-null here, so this is always a POST, with no caller error listener.
     */
    constructor(
        endPoint: String,
        body: String,
        clazz: KClass<T>,
        listener: Response.Listener<T>?
    ) : this(endPoint, body, clazz, listener, null)

    /**
     * The body is null, so this is always a GET.
     */
    constructor(
        endPoint: String,
        clazz: KClass<T>,
        listener: Response.Listener<T>?,
        errorListener: Response.ErrorListener?
    ) : this(endPoint, null, clazz, listener, errorListener)

    constructor(
        endPoint: String,
        clazz: KClass<T>,
        listener: Response.Listener<T>?
    ) : this(endPoint, clazz, listener, null)

    /**
     * The charset comes from the Content-Type header and falls back to the JsonRequest protocol
     * charset. Any exception thrown while decoding or mapping the JSON is turned into a
     * ParseError, so the error listener gets it instead of the success listener.
     */
    override fun parseNetworkResponse(response: NetworkResponse?): Response<T>? {
        if (response == null) return null
        
        response.headers?.let { processResponseHeaders(it) }
        
        try {
            Log.d(TAG, "statusCode = ${response.statusCode}")
            val json = String(
                response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET))
            )
            Log.d(TAG, "json length = ${json.length}")

            val responseObject = gson.fromJson(json, clazz.java)
            Log.d(TAG, "responseObject type = ${clazz.java.simpleName}")
            
            return Response.success(
                responseObject,
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "parsing error. response")
            return Response.error(ParseError(e))
        }
    }

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()

        // This reads the session id from preferences on every header call, so a fresh login is
        // picked up without rebuilding requests.
        val sessionId = CPreferenceManager(CONTEXT).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)

        if (sessionId != null) {
            headers["ALY-sessionId"] = sessionId
        }

        // The check looks for "https" anywhere in the base URL, ignoring case. HTTPS servers get
        // an Accept header and others get a Content-Type header, never both.
        if (RequestManager.instance.baseUrl.contains("https", true)) {
            headers["Accept"] = "application/json"
        } else {
            headers["Content-Type"] = "application/json"
        }

        return headers
    }

    protected fun processResponseHeaders(responseHeaders: Map<String, String>) {
        for (key in responseHeaders.keys) {
            Log.v(TAG, "header: $key")
        }
    }
}
