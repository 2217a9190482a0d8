package mode

import android.view.ActionMode

/** The app's own action mode. */
abstract class InternalActionMode : ActionMode()
