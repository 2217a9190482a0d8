package net

import com.solretra.zfdcegdky.np.NPStringFog

/** Records a request's redirect type and status code in its context. */
object RequestStats {
    @JvmStatic
    fun setRedirectType(context: RequestContext, type: String) {
        context.put(NPStringFog.decode(""), type)
    }

    @JvmStatic
    fun setStatusCode(context: RequestContext, code: String) {
        context.put(NPStringFog.decode(""), code)
    }
}
