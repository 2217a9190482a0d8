package app.core

object CameraDefaults {
    @JvmField
    val emptyIntArray = IntArray(0)
}
