package callback

import common.Logger
import java.util.function.BiConsumer

/** Told when a pipeline future completes; a failure is logged. */
class MultiCallback(private val owner: Any, private val target: Any, private val kind: Int, private val flag: Boolean) :
    BiConsumer<Any?, Throwable?> {
    override fun accept(result: Any?, error: Throwable?) {
        if (error != null) Logger.error(javaClass.simpleName, target.toString(), error)
    }
}
