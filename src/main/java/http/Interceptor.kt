package http

/** Sees each request on its way. */
interface Interceptor
