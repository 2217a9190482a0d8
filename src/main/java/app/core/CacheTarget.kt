package app.core

/** Target of a cache entry keyed by [app.keys.TargetKey]; compared by identity. */
class CacheTarget
