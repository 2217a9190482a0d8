package app.config

/** Type only: app.session3.SessionSnapshot holds one; no member of it is used in the tree. */
interface SessionConfig
