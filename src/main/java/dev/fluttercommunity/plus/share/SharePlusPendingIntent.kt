package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * 分享菜单选择结果的接收器：系统在用户选定目标后广播，记录被选中的组件。
 */
class SharePlusPendingIntent : BroadcastReceiver() {

    companion object {
        /** 用户选中的组件（flattenToString），由 ShareResultListener 读取并清空。 */
        @JvmField
        var result: String = ""
    }

    override fun onReceive(context: Context, intent: Intent) {
        val chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        if (chosen != null) {
            result = chosen.flattenToString()
        }
    }
}
