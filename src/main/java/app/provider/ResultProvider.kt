package app.provider

/** Gives results; `ResultUnwrapper` is one. */
interface ResultProvider
