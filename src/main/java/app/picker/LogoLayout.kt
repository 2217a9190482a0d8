package app.picker

import android.graphics.Bitmap
import android.widget.RelativeLayout
import app.config2.BackgroundTask
import app.config2.DebugLog
import app.config2.DeviceUtils
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.solretra.zfdcegdky.np.NPStringFog

// MultiTaskRunnable's kind 9 (lays out a logo bitmap on the carrier login page), moved unchanged into a file of its
// own: it needs the carrier login SDK's page and app.config2.BackgroundTask, which are not built (README).
internal fun MultiTaskRunnable.runLogoLayout() {
    val message = NPStringFog.decode("")
    val tag = NPStringFog.decode("")
    val activity = (second as BackgroundTask).target as GenLoginAuthActivity
    activity.O.setImageBitmap(first as Bitmap)
    val layout = activity.L
    val offsetX = layout.offsetX
    val offsetY = layout.offsetY
    val offsetBottom = layout.offsetBottom
    val width = DeviceUtils.dpToPx(activity.b, layout.width.toFloat())
    val height = DeviceUtils.dpToPx(activity.b, activity.L.height.toFloat())
    val layoutParams = RelativeLayout.LayoutParams(width, height)
    val leftMargin: Int
    if (offsetX >= 0) {
        val offsetXFloat = offsetX.toFloat()
        if (activity.N - width - DeviceUtils.dpToPx(activity.b, offsetXFloat) > 0) {
            leftMargin = DeviceUtils.dpToPx(activity.b, offsetXFloat)
        } else {
            DebugLog.logDebug(tag, message)
            layoutParams.addRule(11)
            leftMargin = 0
        }
    } else {
        if (activity.N - activity.r.right - width >= 0) {
            layoutParams.addRule(1, 13107)
        } else {
            layoutParams.addRule(11)
        }
        leftMargin = 0
    }
    val builder = StringBuilder()
    kotlin.collections.unsigned.a_2.B(builder, activity.M, NPStringFog.decode(""), height, NPStringFog.decode(""))
    val offsetYFloat = offsetY.toFloat()
    val debugMessage = builder.append(DeviceUtils.dpToPx(activity.b, offsetYFloat)).toString()
    DebugLog.logDebug(NPStringFog.decode(""), debugMessage)
    val topMargin: Int
    val bottomMargin: Int
    if (offsetY < 0) {
        if (offsetBottom >= 0) {
            val offsetBottomFloat = offsetBottom.toFloat()
            if (activity.M - height - DeviceUtils.dpToPx(activity.b, offsetBottomFloat) <= 0) {
                DebugLog.logDebug(tag, message)
                layoutParams.addRule(10)
                topMargin = 0
                bottomMargin = 0
            } else {
                bottomMargin = DeviceUtils.dpToPx(activity.b, offsetBottomFloat)
                layoutParams.addRule(12)
                topMargin = 0
            }
        } else {
            DebugLog.logDebug(tag, NPStringFog.decode(""))
            layoutParams.addRule(8, 13107)
            bottomMargin = activity.r.height
            DebugLog.logError(NPStringFog.decode(""), "" + bottomMargin)
            topMargin = 0
        }
    } else if (activity.M - height - DeviceUtils.dpToPx(activity.b, offsetYFloat) > 0) {
        topMargin = DeviceUtils.dpToPx(activity.b, offsetYFloat)
        bottomMargin = 0
    } else {
        DebugLog.logDebug(tag, NPStringFog.decode(""))
        layoutParams.addRule(12)
        topMargin = 0
        bottomMargin = 0
    }
    layoutParams.setMargins(leftMargin, topMargin, 0, bottomMargin)
    activity.O.layoutParams = layoutParams
    activity.P.addView(activity.O)
}
