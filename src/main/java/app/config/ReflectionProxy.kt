package app.config

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/** Gives an object of the WebView provider (its invocation handler) as the support library's interface. */
object ReflectionProxy {
    @JvmStatic
    fun castTo(type: Class<*>, handler: InvocationHandler?): Any? {
        return if (handler == null) null else Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler)
    }
}
