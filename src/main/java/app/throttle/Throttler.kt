package app.throttle

/** The pipeline's interceptor; its callers only hand it on. */
class Throttler
