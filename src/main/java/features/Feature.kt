package features

/**
 * A feature whose config is kept under its lower-case [name].
 */
class Feature(val name: String)
