package app.dispatch2

import app.archive.TextNode

/** A [label] on a [node]. */
class Tag(val label: TextNode, val node: Any)
