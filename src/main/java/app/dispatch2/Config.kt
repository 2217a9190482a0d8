package app.dispatch2

/** A node's request filters; its callers only hand them on. */
class Config
