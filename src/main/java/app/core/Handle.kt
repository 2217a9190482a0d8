package app.core

/** Something a dispatcher hands back. */
interface Handle
