package frames

/**
 * A source of image-analysis frames.
 */
interface FrameSource
