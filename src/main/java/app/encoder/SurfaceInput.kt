package app.encoder

/** An encoder input that comes through the codec's input surface (CodecController.input). */
class SurfaceInput
