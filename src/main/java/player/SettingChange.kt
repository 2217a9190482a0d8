package player

// The change of an enabled setting, posted by DeferredAction (mode 3).
class SettingChange(val enabled: Boolean)
