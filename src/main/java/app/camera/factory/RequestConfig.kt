package app.camera.factory

import app.camera.core.ErrorCode

/** A camera by its id, as a request names it; [error] is the failure that ended it (set once it can't open). */
class RequestConfig(val key: String) {
    @Volatile
    var error: ErrorCode? = null
        private set

    fun setError(error: ErrorCode?) {
        this.error = error
    }
}
