package app.collect

/**
 * Scratch collector of frames that an image-analysis handler owns.
 */
class FrameCollector
