package api

// The plug-in object whose controller DeferredAction (mode 1) switches; its own code is not in the tree.
interface Api {
    val controller: Any
}
