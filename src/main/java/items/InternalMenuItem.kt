package items

import android.view.MenuItem

/** A menu item of the app's own action mode. */
interface InternalMenuItem : MenuItem
