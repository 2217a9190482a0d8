package menu

import android.view.Menu

/** A menu of the app's own action mode. */
interface InternalMenu : Menu
