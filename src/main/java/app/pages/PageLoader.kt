package app.pages

/** Loads pages into the page state that its owner holds now (SwitchRunnable kind 28). */
class PageLoader(@JvmField val owner: Owner) {
    class Owner {
        @JvmField
        var current: Any? = null
    }
}
