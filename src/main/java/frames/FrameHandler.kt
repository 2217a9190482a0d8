package frames

/**
 * A handler of the frames of an image-analysis stream.
 */
interface FrameHandler
