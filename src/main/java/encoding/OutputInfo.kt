package encoding

/** What an encoder's output is. */
class OutputInfo
