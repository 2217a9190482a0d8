package app.dispatch2

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Future

/** Holds the quirk settings in force. */
class QuirkSettingsHolder {
    @JvmField
    val source = Source()

    class Source {
        @Volatile
        var quirks = QuirkSet()

        fun quirksFuture(): Future<QuirkSet> = CompletableFuture.completedFuture(quirks)

        /** [observer] is told of the settings in force, on [executor]. */
        fun register(executor: Executor, observer: (QuirkSet) -> Unit) {
            val current = quirks
            executor.execute { observer(current) }
        }
    }

    companion object {
        @JvmField
        val instance = QuirkSettingsHolder()
    }
}
