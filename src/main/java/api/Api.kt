package api

// The plug-in object whose controller DeferredAction (mode 1) switches.
interface Api {
    val controller: Any
}
