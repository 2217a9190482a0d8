package app.dispatch2

/** Which quirks are in force: a quirk whose device rule holds, unless it is switched off here. */
class QuirkSet(val disabled: Set<Class<*>> = emptySet()) {
    fun isEnabled(quirk: Class<*>, ruleHolds: Boolean): Boolean = ruleHolds && quirk !in disabled
}
