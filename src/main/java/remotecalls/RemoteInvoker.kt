package remotecalls

/** A call to a connected service's client, completing the given completion source. */
interface RemoteInvoker {
    fun accept(client: Any?, completion: Any?)
}
