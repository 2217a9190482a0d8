package view

/** Follows the preview's stream state. */
interface StateController
