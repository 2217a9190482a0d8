package net

import http.RequestError
import response.HttpResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Sends requests over HTTP, keeping the state of a redirect in progress. */
class RequestExecutor {
    @JvmField
    val redirectState = RedirectState()

    /** Sends [request] and tells [callback] the answer (redirects are not followed here: the callback does that). */
    fun execute(request: Request, callback: NetCallback, context: RequestContext) {
        val response = try {
            val connection = URL(request.url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            connection.requestMethod = request.method
            for ((name, value) in request.headers) connection.setRequestProperty(name, value)
            val content = request.endpoint.content()
            if (content.isNotEmpty()) {
                connection.doOutput = true
                connection.outputStream.use { it.write(content.toByteArray()) }
            }
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() }
            HttpResponse(code, body, connection.headerFields.filterKeys { it != null })
        } catch (e: IOException) {
            callback.retry(RequestError(e))
            return
        }
        callback.handleResponse(response)
    }

    /** Where a redirect leads, before and after it is followed. */
    class RedirectState {
        @JvmField
        var pendingUrl: String? = null

        @JvmField
        var location: String? = null
    }
}
