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
    val her   = tag    as MenuPopupRef
    val pVL   = her.popup as MenuView
    val holdr = sink   as MenuCallback
    val pico  = source as MenuEntry?

    pico?.let {
        pVL.suppressClose = true
        it.menu.close(false)
        pVL.suppressClose = false
    }

    if (holdr.isEnabled && holdr.hasSubMenu()) {
        (extra as MenuItemHandle).performItemAction(holdr, null, 4)
    }
}
