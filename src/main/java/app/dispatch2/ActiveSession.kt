package app.dispatch2

import androidx.lifecycle.LiveData

/** An active session: its id and the live state that SwitchRunnable (kind 1) stops observing for that id. */
class ActiveSession(private val id: String?, private val stateData: LiveData<Any?>?) {
    fun id(): String? = id

    fun stateData(): LiveData<Any?>? = stateData
}
