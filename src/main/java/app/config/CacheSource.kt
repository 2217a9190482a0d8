package app.config

/** Source of a cache entry keyed by [app.keys.SourceKey]; compared by identity. */
class CacheSource
