package app.core

/** Two callbacks that a camera being opened also tells of its state (either may be missing). */
class OpenStateCallbacks(val primary: Any?, val secondary: Any?)
