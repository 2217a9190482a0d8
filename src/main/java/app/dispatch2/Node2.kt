package app.dispatch2

/** A tagged node with its request [settings]. */
class Node2(val settings: Config)
