package app.dispatch2

import app.di.ServiceLocator
import app.policy.DefaultPolicy

/** Told of new quirk settings ([kind] 1): sets the device's quirks, none of which holds. */
class QuirkSettingsListener(val policy: DefaultPolicy, val kind: Int) : (QuirkSet) -> Unit {
    override fun invoke(settings: QuirkSet) {
        ServiceLocator.registry = Quirks(emptyList<Any>())
    }
}
