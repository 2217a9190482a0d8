package app.state

/** A switch that SwitchRunnable (kind 4) reads to run one action or the other. */
class StateFlag(@JvmField var active: Boolean)
