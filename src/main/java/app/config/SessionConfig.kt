package app.config

/** Type only: app.session3.SessionSnapshot holds one. */
interface SessionConfig
