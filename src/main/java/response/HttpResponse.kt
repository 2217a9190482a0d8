package response

/** A server's answer: status code, body and headers. */
class HttpResponse(@JvmField val code: Int, @JvmField val body: Any?, @JvmField val headers: Map<String, List<String>>?)
