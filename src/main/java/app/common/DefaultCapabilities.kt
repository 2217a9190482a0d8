package app.common

/** The capabilities assumed when no codec is queried. */
class DefaultCapabilities
