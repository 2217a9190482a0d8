package app.request

/** A request's extra parameters. */
class RequestTags
