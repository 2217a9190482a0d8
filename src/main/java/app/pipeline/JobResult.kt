package app.pipeline

import app.camera.core.ErrorCode

/** The result that a job completes with: a value, or an [ErrorCode]. */
class JobResult(val value: Any?) {
    companion object {
        fun isValue(value: Any?): Boolean = value !is ErrorCode
    }
}
