package app.dispatch2

import app.di.ServiceLocator
import app.policy.DefaultPolicy

/** Told of new quirk settings ([kind] 1): sets the device's quirks; the device rules are in no file, so none holds. */
class ServiceCallback(val policy: DefaultPolicy, val kind: Int) : (QuirkSet) -> Unit {
    override fun invoke(settings: QuirkSet) {
        ServiceLocator.registry = ServiceRegistry(emptyList<Any>())
    }
}
