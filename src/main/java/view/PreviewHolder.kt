package view

/** Holds the preview view. */
interface PreviewHolder
