package app.state

/** One link of a chain around [next] (a pipeline or another link). */
class Chain(val next: Any)
