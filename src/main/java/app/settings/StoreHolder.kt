/*
 * Gives each holder its own SettingsStore, created when the holder is constructed.
 */
package app.settings

class StoreHolder {
    val store: SettingsStore = SettingsStore()
}
