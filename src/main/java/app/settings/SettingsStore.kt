package app.settings

/** Settings store held by a [StoreHolder]. */
class SettingsStore
