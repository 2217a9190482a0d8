package app.flags

/** A switch that SwitchRunnable (kind 6) reads to run one action or the other. */
class FlagHolder(@JvmField var enabled: Boolean)
