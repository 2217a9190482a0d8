/*
 * Holds at most one deferred share reply and answers it when the activity result with request code
 * 22643 arrives. pendingFlag is true while nothing is pending. tryStart claims it and stores the
 * Result; onActivityResult or clear hand it back.
 */
package app.sharing

import android.content.Intent

import com.solretra.zfdcegdky.np.NPStringFog

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 原生系统分享菜单（Chooser）的结果拦截监听器。
 *
 * 职责：
 * 1. 监听请求码为 22643 的 Activity 结果回调。
 * 2. 管理分享操作的原子状态锁（防并发）。
 * 3. 将原生的非确定性 Activity 回调，桥接回确定性的 Flutter 异步调用 (Future)。
 */
class ShareResultListener : PluginRegistry.ActivityResultListener {

    private val pendingFlag = AtomicBoolean(true)
    private var pendingResult: MethodChannel.Result? = null

    /**
     * 尝试开启一次分享操作。
     * @return true 表示获取锁成功，可以继续执行分享逻辑；false 表示当前有分享正在进行中，本次请求被拦截。
     */
    fun tryStart(result: MethodChannel.Result): Boolean {
        if (pendingFlag.compareAndSet(true, false)) {
            // Reset before storing the Result, so the reply carries an empty string unless
            // something sets this value afterwards.
            SharePlusPendingIntent.result = ""
            pendingFlag.set(false)
            pendingResult = result
            return true
        } else {
            // A concurrent request is rejected on its own Result, and the stored one is left
            // untouched.
            result.error(NPStringFog.decode(""), NPStringFog.decode(""), null)
            return false
        }
    }

    /**
     * 分享未能发起时释放锁，丢弃待回调的结果。
     */
    fun clear() {
        pendingFlag.set(true)
        pendingResult = null
    }

    /**
     * 拦截系统分享界面的返回结果。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (requestCode == 22643) {
            val component = SharePlusPendingIntent.result

            // 释放锁并回调结果给 Flutter 侧
            if (pendingFlag.compareAndSet(false, true) && pendingResult != null) {
                pendingResult!!.success(component)
                pendingResult = null
            }
            return true
        }

        return false
    }
}
