/*
 * Extracts the CameraSession held by a ResultHandle and passes it through Guard.validate before
 * returning it; a null or non-session handle fails the cast.
 */
package app.media

import app.codec2.Guard
import app.core.Handle
import app.events.ResultHandle
import app.provider.ResultProvider
import app.session.CameraSession

abstract class ResultUnwrapper : ResultProvider {
    companion object {
        @JvmStatic
        fun unwrapResult(result: ResultHandle): CameraSession {
            val res = result.handle as Handle?
            val session = res as CameraSession
            Guard.validate(session)
            return session
        }
    }
}
