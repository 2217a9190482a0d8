package app.policy

/** How the quirks' settings are applied. */
class DefaultPolicy(val kind: Int)
