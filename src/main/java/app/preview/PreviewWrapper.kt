package app.preview

/** A preview on a render target. */
class PreviewWrapper(val renderTarget: Any?)
