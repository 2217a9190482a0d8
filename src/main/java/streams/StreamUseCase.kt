package streams

/** The stream use cases a camera stream can be given. */
enum class StreamUseCase {
    PREVIEW, VIDEO_CAPTURE, IMAGE_ANALYSIS, IMAGE_CAPTURE
}
