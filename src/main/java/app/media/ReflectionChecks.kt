/*
 * Offers two reflection helpers: an exact return-type comparison, and a wrapper that runs a
 * Boolean check, logs failures and turns missing classes or methods into false.
 */
package app.media

import android.util.Log
import com.solretra.zfdcegdky.np.NPStringFog
import java.lang.reflect.Method
import kotlin.reflect.KClass

object ReflectionChecks {
    @JvmStatic
    fun returnsType(method: Method, kClass: KClass<*>): Boolean {
        // Uses exact Class equality, so a subtype does not match, and Int::class maps to the
        // primitive int, which differs from a boxed Integer return type.
        return method.returnType == kClass.java
    }

    @JvmStatic
    fun invokeChecked(message: String?, function: () -> Boolean): Boolean {
        val TAG = NPStringFog.decode("")
        return try {
            // A false result is logged only when a message is given; exceptions other than
            // ClassNotFoundException and NoSuchMethodException propagate from function().
            val result = function()
            if (!result && message != null) {
                Log.e(TAG, message)
            }
            result
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, NPStringFog.decode("") + (message ?: ""))
            false
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, NPStringFog.decode("") + (message ?: ""))
            false
        }
    }
}
