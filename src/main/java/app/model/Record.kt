package app.model

/** Type only: app.session3.SessionSnapshot holds one as its options. */
interface Record
