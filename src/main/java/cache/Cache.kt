package cache

/** A cache of the given size. */
class Cache(val size: Int)
