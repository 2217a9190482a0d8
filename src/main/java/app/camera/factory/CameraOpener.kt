package app.camera.factory

import app.camera.core.ErrorCode

/** Opens a camera: the opened camera's settings, or the error that stopped it. */
interface CameraOpener {
    suspend fun load(key: String, options: Options, owner: ResourceCloser): LoadResult
}

/** What [CameraOpener.load] gives: [settings] when the camera opened, else [failure] (null when none is known). */
class LoadResult(val settings: RequestConfig?, val failure: ErrorCode?)

/** Options of a camera open. */
class Options
