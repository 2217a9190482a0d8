package app.scope

/** The scope a pipeline runs in; its callers only hand it on. */
class CoroutineScopeHolder
