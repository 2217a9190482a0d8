package app.pages

/** The page shown now: its address and its view. */
class PageState(@JvmField val view: PageView) {
    @JvmField
    var url: String? = null
}
