package app.pipeline

/** Observes one [StreamSession]. */
class StreamSessionObserver(val session: StreamSession)
