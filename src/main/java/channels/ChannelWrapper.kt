package channels

import player.SettingChange

// A channel whose holder's state DeferredAction (mode 3) switches, posting the change to the state's notifier.
interface ChannelWrapper {
    val holder: Holder

    interface Holder {
        val state: State
    }

    interface State {
        var enabled: Boolean
        val notifier: Notifier
    }

    interface Notifier {
        fun post(what: Int, change: SettingChange)
    }
}
