package app.common

/** A part that a codec holder provides. */
interface Component
