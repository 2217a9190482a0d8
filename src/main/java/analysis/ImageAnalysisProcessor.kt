package analysis

import app.collect.FrameCollector
import frames.FrameHandler
import frames.FrameSource

/**
 * [FrameHandler] holding a [FrameSource] and its own [FrameCollector].
 */
class ImageAnalysisProcessor(
    val source: FrameSource,
) : FrameHandler {
    val scratch = FrameCollector()
}
