package net

import http.RequestError
import response.HttpResponse

/** Told a request's answer, or that it failed. */
interface NetCallback {
    fun handleResponse(response: HttpResponse)

    fun retry(a_: RequestError)
}
