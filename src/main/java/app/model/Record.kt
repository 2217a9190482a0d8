package app.model

/** Type only: app.session3.SessionSnapshot holds one as its options; no member of it is used in the tree. */
interface Record
