package app.pipeline

/** A pipeline source over a fixed list of [items]. */
class ListSource(val items: List<Any?>, val key: Any?)
