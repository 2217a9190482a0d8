package menu

import android.content.Context
import android.view.Menu

/** An [InternalMenu] seen as a platform menu. */
class MenuWrapper(@JvmField val context: Context, @JvmField val menu: InternalMenu) : Menu by menu
