package app.session2

/** Holder of the camera stack's context, handed to the parts it builds. */
class ContextHolder
