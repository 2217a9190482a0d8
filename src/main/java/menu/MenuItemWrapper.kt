package menu

import android.content.Context
import android.view.MenuItem
import items.InternalMenuItem

/** An [InternalMenuItem] seen as a platform menu item. */
class MenuItemWrapper(@JvmField val context: Context, @JvmField val item: InternalMenuItem) : MenuItem by item
