/*
 * Holds one eagerly created instance that owns two Volley queues: a default one, and one built on
 * DeleteWithBodyHttpClientStack for requests sent through addDeleteWithBodyToRequestQueue. Both
 * enqueue methods log the request URL, header names and body size, then replace the request's
 * retry policy before queuing. The base URLs are read from preferences once, when the instance is
 * built, and BaseRequest uses them for URLs and headers.
 */
package com.quanoria.alystra.cr.volley.base

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.Volley
import com.quanoria.alystra.cr.App
import com.quanoria.alystra.cr.Variable
import com.quanoria.alystra.cr.utils.CPreferenceManager

class RequestManager {

    companion object {
        private const val TAG = "RequestManager"
        val instance: RequestManager = RequestManager()
    }

    private val context: Context = App.getInstance().applicationContext
    private var requestQueue = Volley.newRequestQueue(context)
    private var deleteWithBodyrequestQueue = createDeleteWithBodyRequestQueue()
    /**
     * These values are fixed for the life of the instance, so preference changes made later are
     * not seen.
     */
    val baseUrl = CPreferenceManager(context).getStringValue(Variable.GET_SERVER_URL_ATTRIBUTE)
    val mapBaseUrl = CPreferenceManager(context).getStringValue(Variable.GET_MAP_BASE_URL_ATTRIBUTE)


    /**
     * The user agent is the package name and version code, and it stays "volley/0" if the package
     * info cannot be found.
     */
    fun createDeleteWithBodyRequestQueue(): RequestQueue {
        var userAgent = "volley/0"

        try {
            val packageName = context.packageName
            val info = context.packageManager.getPackageInfo(packageName, 0)
            userAgent = "$packageName/${info.versionCode}"
        } catch (e: PackageManager.NameNotFoundException) {
        }

        val httpStack: BaseHttpStack = DeleteWithBodyHttpClientStack(userAgent)
        return Volley.newRequestQueue(context, httpStack)
    }

    fun <T> addToRequestQueue(request: Request<T>) {
        Log.d(TAG, "adding request. URL = ${request.url}")
        // Reading the headers calls the request's getHeaders. If that throws AuthFailureError, the
        // error is printed and the request is still queued.
        try {
            for (key in request.headers.keys) {
                Log.d(TAG, "adding request. header = $key")
            }
            Log.d(TAG, "adding request. bodyContentType = ${request.bodyContentType}")
            request.body?.let { Log.d(TAG, "adding request. body length = ${it.size}") }
        } catch (e: AuthFailureError) {
            e.printStackTrace()
        }
        // This sets one retry with the configured timeout and a backoff multiplier of 1, so the
        // retry waits just as long. It overrides any policy the request already had.
        request.retryPolicy = DefaultRetryPolicy(Variable.VOLLEY_TIME_OUT, 1, 1f)
        requestQueue.add(request)
    }

    /**
     * This is the same as addToRequestQueue, except that the request goes to the delete-with-body
     * queue.
     */
    fun <T> addDeleteWithBodyToRequestQueue(request: Request<T>) {
        Log.d(TAG, "adding request. URL = ${request.url}")
        try {
            for (key in request.headers.keys) {
                Log.d(TAG, "adding request. header = $key")
            }
            Log.d(TAG, "adding request. bodyContentType = ${request.bodyContentType}")
            request.body?.let { Log.d(TAG, "adding request. body length = ${it.size}") }
        } catch (e: AuthFailureError) {
            e.printStackTrace()
        }
        request.retryPolicy = DefaultRetryPolicy(Variable.VOLLEY_TIME_OUT, 1, 1f)
        deleteWithBodyrequestQueue.add(request)
    }
}
