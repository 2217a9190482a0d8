package app.config

import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import menulisteners.MenuModeListener
import menus.MenuModel
import toolbar.MenuItemClickListener
import toolbar.ToolbarMenuAdapter

// DeviceInfo2's ActionMenuView menu callback, moved into a file of its own unchanged: it reads the view's
// package-private callbacks (mMenuBuilderCallback, mOnMenuItemClickListener), which AppCompat offers no public
// way to read (README).
internal fun DeviceInfo2.onModeChanged(menu: MenuModel) {
    val listener: MenuModeListener? = (target as ActionMenuView).u
    if (listener != null) {
        listener.onMenuModeChange(menu)
    }
}

internal fun DeviceInfo2.onItemSelected(menu: MenuModel, item: MenuItem): Boolean {
    val listener: MenuItemClickListener? = (target as ActionMenuView).z
    return listener != null && ((listener as ToolbarMenuAdapter).toolbar as Toolbar).R.a(item)
}
