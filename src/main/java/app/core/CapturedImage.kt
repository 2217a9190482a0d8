package app.core

/** What a capture written to its outputs hands back (DecodeTask passes it on as it is). */
class CapturedImage
