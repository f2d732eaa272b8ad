/*
 * Runs a DELETE that has a body over its own HttpURLConnection and returns the status, headers,
 * length and body stream as a Volley HttpResponse. Any other request goes to HurlStack with the
 * user agent added to its extra headers.
 */
package com.quanoria.alystra.cr.volley.base

import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.HurlStack
import java.io.IOException
import java.net.URL

/**
 * HTTP stack that sends the request body with DELETE too, which HurlStack leaves out. Every
 * request carries the given user agent; all methods other than DELETE with a body go through
 * HurlStack unchanged.
 */
class DeleteWithBodyHttpClientStack(private val userAgent: String) : HurlStack() {

    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = userAgent
        // The extra headers are added after the user agent, so one named User-Agent among them
        // replaces it. On the DELETE path the request's own headers come last and win over both.
        headers.putAll(additionalHeaders)
        val body = request.body
        if (request.method != Request.Method.DELETE || body == null) {
            return super.executeRequest(request, headers)
        }

        headers.putAll(request.headers)
        val connection = createConnection(URL(request.url))
        connection.connectTimeout = request.timeoutMs
        connection.readTimeout = request.timeoutMs
        connection.useCaches = false
        connection.doInput = true
        for ((name, value) in headers) {
            connection.setRequestProperty(name, value)
        }
        // The method and doOutput must be set before outputStream is read below, because reading
        // it opens the connection.
        connection.requestMethod = "DELETE"
        connection.doOutput = true
        // A Content-Type already given in the headers is kept, and only without one is the
        // request's body content type used.
        if (!connection.requestProperties.containsKey(HttpHeaderParser.HEADER_CONTENT_TYPE)) {
            connection.setRequestProperty(HttpHeaderParser.HEADER_CONTENT_TYPE, request.bodyContentType)
        }
        connection.outputStream.use { it.write(body) }

        val statusCode = connection.responseCode
        if (statusCode == -1) {
            throw IOException("Could not retrieve response code from HttpUrlConnection.")
        }
        val responseHeaders = ArrayList<Header>()
        for ((name, values) in connection.headerFields) {
            // HttpURLConnection lists the status line under a null key, which is skipped here.
            if (name != null) {
                values.forEach { responseHeaders.add(Header(name, it)) }
            }
        }
        // From status 400 up the error stream is returned, since the input stream throws for error
        // codes. The error stream can be null when the server sent no body.
        val content = if (statusCode >= 400) connection.errorStream else connection.inputStream
        return HttpResponse(statusCode, responseHeaders, connection.contentLength, content)
    }
}
