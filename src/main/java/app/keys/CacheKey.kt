package app.keys

/** Key of an entry in the bitmap memory cache; implementations compare by value. */
interface CacheKey
