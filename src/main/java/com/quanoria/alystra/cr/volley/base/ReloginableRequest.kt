package com.quanoria.alystra.cr.volley.base

import com.android.volley.Response
import kotlin.reflect.KClass

/**
 * After a silent re-login the request itself is resent, so its own class's work runs on the
 * answer. If the resent request fails, the error goes straight to the caller and no second
 * re-login is attempted.
 */
open class ReloginableRequest<T : Any>(
    method: Int,
    endPoint: String,
    body: String?,
    clazz: KClass<T>,
    listener: Response.Listener<T>?,
    errorListener: Response.ErrorListener?
): BaseRequest<T>(
    method, endPoint, body, clazz, listener,
    ReloginableErrorListener<T>(BaseRequest.CONTEXT, errorListener)
) {

    init {
        // BaseRequest wraps the re-login listener; it learns its request once this exists.
        @Suppress("UNCHECKED_CAST")
        ((getErrorListener() as BaseErrorListener).errorListener as ReloginableErrorListener<T>).request = this
    }

    /**
     * A null body means GET and any body means POST, the same rule BaseRequest uses.
     */
    constructor(
        endPoint: String,
        body: String?,
        clazz: KClass<T>,
        listener: Response.Listener<T>?,
        errorListener: Response.ErrorListener?
    ) : this(
        if (body == null) Method.GET else Method.POST,
        endPoint, body, clazz,listener, errorListener
    )

    constructor(
        endPoint: String,
        body: String,
        clazz: KClass<T>,
        listener: Response.Listener<T>?
    ) : this(endPoint, body, clazz, listener, null)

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
}
