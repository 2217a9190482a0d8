package model

/** An element of a message schema. */
class Element
