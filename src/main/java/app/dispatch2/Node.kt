package app.dispatch2

/** A tagged node with its request [settings]. */
class Node(val settings: Config)
