package app.filepicker

/** Built by the document-tree branch of MultiTaskRunnable kind 7, which uses nothing of it. */
class PathBuilder
