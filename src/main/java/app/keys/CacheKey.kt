package app.keys

/** Key of an entry in the image memory cache. */
interface CacheKey
