package app.spec

/**
 * The dynamic range (SDR or an HDR kind) that a camera stream is configured with.
 */
class DynamicRangeType
