package task

class NativeArray {
    companion object {
        @JvmField
        val DEFAULT = NativeArray()
    }
}
