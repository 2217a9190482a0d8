package loaderlog

/** Logs library loading (it has nothing to log until a load is tried). */
class LoadLogger
