package app.sizing

/** How an image is fitted into its size. */
class ScaleType
