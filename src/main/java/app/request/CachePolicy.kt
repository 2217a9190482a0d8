package app.request

/** Whether a cache may be read and written. */
class CachePolicy
