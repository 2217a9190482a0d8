package app.dispatch2

/** The time base of a video source's timestamps, which its encoder config carries. */
interface SourceInfo
