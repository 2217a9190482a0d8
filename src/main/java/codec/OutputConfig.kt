package codec

/** An encoder's output configuration. */
class OutputConfig
