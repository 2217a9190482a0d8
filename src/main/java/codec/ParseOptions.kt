package codec

/** Options of one parse call (none are read). */
class ParseOptions
