package app.pipeline

/** Observes one [StreamSession]. */
class ApiConnection(val session: StreamSession)
