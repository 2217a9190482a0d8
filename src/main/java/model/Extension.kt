package model

/** An extension of a message schema. */
class Extension
