package app.camera.factory

import app.camera.core.ErrorCode
import app.session2.SessionHandle

/** The outcome of opening a camera. */
sealed class FetchResult

class FetchFailed(val error: ErrorCode?) : FetchResult()

class FetchPending(val future: OpenedCamera) : FetchResult()

/** The outcome of finding an opened camera for a request. */
sealed class LookupResult

class LookupFailed(val error: ErrorCode?) : LookupResult()

class LookupFound(val future: OpenedCamera, val handle: SessionHandle) : LookupResult()

/** A request parked until the cameras it depends on are open. */
class QueuedEntry(val action: CompletionAction, val callback: OpenedCamera, val handle: SessionHandle)

/** The last request of each camera id; guarded by [lock]. */
class Cache {
    val lock = Any()
    val entries = HashMap<app.core.KeyWrapper, RequestConfig>()
}
