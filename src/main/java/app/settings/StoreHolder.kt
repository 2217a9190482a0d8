package app.settings

class StoreHolder {
    val store: ConfigHolder = ConfigHolder()
}
