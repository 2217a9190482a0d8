package app.image

/** The dynamic range of a surface's frames. */
enum class DynamicRange { DEFAULT }
