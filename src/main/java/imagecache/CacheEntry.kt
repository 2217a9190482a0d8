package imagecache

/** A cached bitmap, as a cache answers it. */
interface CacheEntry
