package app.media

import app.menu.MenuCallback
import app.menu.MenuEntry
import app.menu.MenuItemHandle
import app.menu.MenuView
import app.popup.MenuPopupRef

// ActionRunnable's kind 1 (a hovered menu item closes the open sub menu and performs its action), in a file of its own
// that is not built: it is appcompat's cascading menu popup, whose close flag and menu info are package-private in the
// package-private CascadingMenuPopup, with no public way to them (README).
internal fun ActionRunnable.runMenuHoverClose() {
    val popupRef = tag    as MenuPopupRef
    val popup    = popupRef.popup as MenuView
    val item     = sink   as MenuCallback
    val entry    = source as MenuEntry?

    entry?.let {
        popup.suppressClose = true
        it.menu.close(false)
        popup.suppressClose = false
    }

    if (item.isEnabled && item.hasSubMenu()) {
        (extra as MenuItemHandle).performItemAction(item, null, 4)
    }
}
