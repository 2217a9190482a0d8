/*
 * Receives push tokens and messages from the HMS push service and turns message payloads into
 * Android notifications. Both onNewToken overloads go through saveToken, which stores a trimmed,
 * non-blank token in shared preferences. onMessageReceived merges the message's key-value map, its
 * JSON data string and its notification fields into one ordered map. It then cancels matching
 * notifications, drops expired or disabled messages, or passes the map on: straight to
 * showNotification, or to an ImageLoadTask on a new thread when an image URL is found.
 * showNotification repeats the enable and expiry checks, skips messages older than a stored
 * timestamp for their tag, creates the channel if needed and posts the notification.
 */
package com.solretra.zfdcegdky

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.PermissionChecker
import app.media.NotificationHelper
import app.media.areNotificationsEnabled2
import app.media.TimestampStore
import app.plugin.ExpiryParser
import app.plugin.ImageLoadTask
import app.plugin.TextCleaner
import com.solretra.zfdcegdky.np.NPStringFog
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import org.json.JSONObject
import kotlin.math.max

class MingshenghuiHmsMessageService : HmsMessageService() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onNewToken(token: String?) {
        saveToken(token)
    }

    /**
     * The bundle is ignored, so both overloads store the token in the same way.
     */
    override fun onNewToken(token: String?, bundle: Bundle?) {
        saveToken(token)
    }

    fun saveToken(token: String?) {
        // Trimming a null token gives an empty string, so null and whitespace-only tokens both
        // take the early return below.
        val safeToken = token?.trim().orEmpty()
        val compatibilityTag = NPStringFog.decode("")
        if (safeToken.isBlank()) {
            Log.w(compatibilityTag, NPStringFog.decode(""))
            return
        }
        // 保存推送渠道与 token
        val pushProvider = NPStringFog.decode("")
        if (pushProvider.isNotBlank() && safeToken.isNotBlank()) {
            // Provider and token are written in one edit; apply() updates memory at once and
            // writes to disk in the background.
            applicationContext.applicationContext
                .getSharedPreferences(NPStringFog.decode(""), MODE_PRIVATE)
                .edit()
                .putString(NPStringFog.decode(""), pushProvider)
                .putString(NPStringFog.decode(""), safeToken)
                .apply()
        }
        // This is logged even when the provider is blank and nothing was stored.
        Log.i(compatibilityTag, NPStringFog.decode(""))
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        val logTag = NPStringFog.decode("")
        Log.i(logTag, NPStringFog.decode(""))

        // The map keeps insertion order. JSON values below overwrite same-named keys from
        // dataOfMap, while notification fields only fill keys that are missing or blank.
        val data = linkedMapOf<String, String>()
        // Entries with a null or blank key, or a null value, are skipped, and the remaining values
        // are stored as strings.
        message?.dataOfMap?.forEach { (key, value) ->
            if (!key.isNullOrBlank() && value != null) {
                data[key] = value.toString()
            }
        }
        // If parsing fails, the keys already copied from dataOfMap stay in place and processing
        // continues.
        message?.data?.trim().orEmpty().takeIf { it.isNotBlank() }?.let { raw ->
            try {
                val root = JSONObject(raw)
                val keys = root.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Explicit JSON nulls are skipped, so {"a":"1","b":null} adds only a="1" and
                    // never stores b as text.
                    if (key.isBlank() || root.isNull(key)) continue
                    // optString returns numbers and nested objects as their string form, so
                    // {"n":5} stores "5".
                    data[key] = root.optString(key)
                }
            } catch (ignored: Exception) {
                Log.w(logTag, NPStringFog.decode("") + ignored.message)
            }
        }

        val notification = message?.notification
        val imagePayloadKey = NPStringFog.decode("")
        if (notification != null) {
            val title = notification.title?.trim().orEmpty()
            val body = notification.body?.trim().orEmpty()
            val image = notification.imageUrl?.toString()?.trim().orEmpty()

            val headlineKey = NPStringFog.decode("")
            if (title.isNotBlank() && data[headlineKey].isNullOrBlank()) {
                data[headlineKey] = title
            }
            val bodyKey = NPStringFog.decode("")
            if (body.isNotBlank() && data[bodyKey].isNullOrBlank()) {
                data[bodyKey] = body
            }
            if (image.isNotBlank() && data[imagePayloadKey].isNullOrBlank()) {
                data[imagePayloadKey] = image
            }
        }

        val cancelControlKey = NPStringFog.decode("")
        if (data[cancelControlKey]?.trim() == NPStringFog.decode("")) {
            val manager = getSystemService(NPStringFog.decode("")) as NotificationManager
            val tagKey = NPStringFog.decode("")
            val expectedTag = data[tagKey]?.trim().orEmpty()
            val idKey = NPStringFog.decode("")
            // The second key is used only when the first is absent. A present but blank first
            // value gives an empty request id.
            val requestId = (data[idKey] ?: data[NPStringFog.decode("")])?.trim().orEmpty()
            // The timestamp is saved before any cancelling, even when the tag and request id are
            // empty.
            TimestampStore.saveTimestamp(applicationContext, expectedTag, requestId)

            // A non-integer id skips the direct cancel. For "12", the untagged id 12 is cancelled,
            // and so is id 0 under the prefix tag followed by 12.
            val targetId = data[NPStringFog.decode("")]?.toIntOrNull()
            if (targetId != null) {
                manager.cancel(targetId)
                manager.cancel(NPStringFog.decode("") + targetId, 0)
            }

            // 取消该渠道中标签匹配或无标签的通知
            val channelId = NPStringFog.decode("")
            // Notifications in the channel whose tag extra is empty or equals the expected tag are
            // cancelled. When the expected tag is empty, only the untagged ones match.
            manager.activeNotifications.forEach { statusBarNotification ->
                val notice = statusBarNotification.notification
                if (notice.channelId != channelId) return@forEach
                val extras = notice.extras
                val currentTag = extras?.getString(tagKey)?.trim().orEmpty()
                if (currentTag.isEmpty() || currentTag == expectedTag) {
                    manager.cancel(
                        statusBarNotification.tag,
                        statusBarNotification.id
                    )
                }
            }
            Log.i(logTag, NPStringFog.decode("") + targetId)
            // A cancel message never posts a notification.
            return
        }

        if (app.plugin.ExpiryParser.isExpired(data)) {
            val time = data[NPStringFog.decode("")]?.trim().orEmpty()
            Log.i(logTag, NPStringFog.decode("") + time)
            return
        }

        val prefs = applicationContext.getSharedPreferences(
            NPStringFog.decode(""),
            MODE_PRIVATE
        )
        // The default is true, so a missing preference counts as enabled.
        val isEnabled = prefs.getBoolean(
            NPStringFog.decode(""),
            true
        )
        if (!isEnabled) {
            Log.i(logTag, NPStringFog.decode(""))
            return
        }

        // The notification permission is checked at runtime only on API 33 and up. Older versions
        // treat it as granted.
        val hasPostNotificationsPermission = if (android.os.Build.VERSION.SDK_INT >= 33) {
            PermissionChecker.checkSelfPermission(
                this,
                NPStringFog.decode("")
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        val allowNotifications = hasPostNotificationsPermission &&
            areNotificationsEnabled2()

        // allowNotifications already includes the permission result, so this test equals
        // !allowNotifications.
        if (!hasPostNotificationsPermission || !allowNotifications) {
            Log.w(logTag, NPStringFog.decode(""))
            return
        }

        // The arrival time is taken before any image load and passed on with the map, so a slow
        // download does not change the time the tag check compares against.
        val ts = System.currentTimeMillis()
        val imageCandidateKeys = listOf(
            imagePayloadKey,
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode("")
        )
        // Keys are tried in list order. The first trimmed value that contains either marker
        // substring wins, and an empty string means there is no image.
        val imageUrl = imageCandidateKeys
            .map { key -> data[key]?.trim().orEmpty() }
            .firstOrNull { it.contains(NPStringFog.decode("")) || it.contains(NPStringFog.decode("")) }
            .orEmpty()

        if (imageUrl.isNotBlank()) {
            // Loading runs on a new thread, so onMessageReceived returns without waiting for the
            // download.
            Thread(
                ImageLoadTask(
                    this,
                    data,
                    imageUrl,
                    ts,
                    0
                )
            ).start()
        } else {
            showNotification(data, null, ts)
        }
    }

    /**
     * Public, and it checks the enable flag and expiry again, because it may run after a delayed
     * image load rather than at receipt.
     */
    fun showNotification(
        data: LinkedHashMap<String, String>,
        largeIcon: Bitmap?,
        timestamp: Long
    ) {
        val logTag = NPStringFog.decode("")
        val prefs = applicationContext.getSharedPreferences(
            NPStringFog.decode(""),
            MODE_PRIVATE
        )
        val isEnabled = prefs.getBoolean(
            NPStringFog.decode(""),
            true
        )
        if (!isEnabled) {
            Log.i(logTag, NPStringFog.decode(""))
            return
        }

        if (app.plugin.ExpiryParser.isExpired(data)) {
            val time = data[NPStringFog.decode("")]?.trim().orEmpty()
            Log.i(logTag, NPStringFog.decode("") + time)
            return
        }

        // 映射字段
        val titleKey = NPStringFog.decode("")
        // The title falls back to the app label. A missing or blank body ends the method silently,
        // with no log line.
        val title = app.plugin.TextCleaner.cleanText(data[titleKey]).takeIf { !it.isNullOrBlank() }
            ?: applicationInfo.loadLabel(packageManager).toString()
        val bodyKey = NPStringFog.decode("")
        val body = app.plugin.TextCleaner.cleanText(data[bodyKey]).takeIf { !it.isNullOrBlank() } ?: return

        val tagKey = NPStringFog.decode("")
        val tag = data[tagKey]?.trim().orEmpty()
        val timestampPrefsName = NPStringFog.decode("")
        // A message is skipped when its timestamp is not newer than the stored one for its tag.
        // With 1000 stored, timestamp 900 or 1000 is skipped and 1100 is shown.
        if (tag.isNotEmpty() &&
            applicationContext.getSharedPreferences(timestampPrefsName, MODE_PRIVATE)
                .getLong(TimestampStore.timestampKey(tag), 0L) >= timestamp
        ) {
            Log.i(logTag, NPStringFog.decode("") + tag)
            return
        }
        // The stored entry is removed once one newer message passes, so later messages with this
        // tag are not compared again.
        if (tag.isNotEmpty()) {
            applicationContext.getSharedPreferences(timestampPrefsName, MODE_PRIVATE)
                .edit()
                .remove(TimestampStore.timestampKey(tag))
                .apply()
        }

        val channelKey = NPStringFog.decode("")
        val channelCode = data[channelKey]?.trim().orEmpty()

        // Each group of codes maps to one channel id, and the first matching branch wins. Unknown
        // or empty codes get the last channel.
        val channelId = when (channelCode) {
            NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode("") -> NPStringFog.decode("")
            NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode("") -> NPStringFog.decode("")
            NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode("") -> NPStringFog.decode("")
            else -> NPStringFog.decode("")
        }
        val mgr = getSystemService(NPStringFog.decode("")) as NotificationManager
        // The channel is created only if it is absent, so name, description or importance changes
        // here do not alter an existing channel.
        if (mgr.getNotificationChannel(channelId) == null) {
            val channelName = when (channelId) {
                NPStringFog.decode("") -> NPStringFog.decode("")
                NPStringFog.decode("") -> NPStringFog.decode("")
                NPStringFog.decode("") -> NPStringFog.decode("")
                else -> NPStringFog.decode("")
            }
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                val channelDescription = when (channelId) {
                    NPStringFog.decode("") -> NPStringFog.decode("")
                    NPStringFog.decode("") -> NPStringFog.decode("")
                    NPStringFog.decode("") -> NPStringFog.decode("")
                    else -> NPStringFog.decode("")
                }
                description = channelDescription
                setShowBadge(true)
                enableVibration(true)
            }
            mgr.createNotificationChannel(channel)
        }

        val notificationIdKey = NPStringFog.decode("")
        // Without a numeric id, the current millis modulo Int.MAX_VALUE is used. For example,
        // 1700000000123 gives 1340435346.
        val id = data[notificationIdKey]?.toIntOrNull() ?: (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val jumpKey = NPStringFog.decode("")

        // Every data entry is copied into the intent as an extra. The fallback targets
        // MainActivity when the package has no launch intent.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(jumpKey, NPStringFog.decode(""))
            for ((k, v) in data) putExtra(k, v)
        } ?: Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(jumpKey, NPStringFog.decode(""))
            for ((k, v) in data) putExtra(k, v)
        }

        // The notification id is also the request code, so each id has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of one with the same id.
        val pendingIntent = PendingIntent.getActivity(
            this,
            id,
            launchIntent,
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
        )
        val builder = androidx.core.app.NotificationCompat.Builder(this, channelId).apply {
            val smallIconRes = 2131230848
            setSmallIcon(smallIconRes)
            setContentTitle(title)
            setContentText(body)
            priority = androidx.core.app.NotificationCompat.PRIORITY_HIGH
            setDefaults(androidx.core.app.NotificationCompat.DEFAULT_ALL)
            setAutoCancel(true)
            setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PRIVATE)
            setContentIntent(pendingIntent)

            // 设置自定义数据
            val extras = Bundle().apply {
                for (entry in data) putString(entry.key, entry.value)
            }
            setExtras(extras)

            // 计算过期时间（ms）
            val nowMs = System.currentTimeMillis()
            val expireAtMs: Long? = app.plugin.ExpiryParser.parseExpiry(data)
            // A timeout is set only for a future expiry. An expiry 5000 ms ahead gives 5000, while
            // a past one clamps to 0 and is dropped.
            val timeoutMs = expireAtMs?.let { max(it - nowMs, 0L) }?.takeIf { it > 0 }
            if (timeoutMs != null) {
                setTimeoutAfter(timeoutMs)
            }
        }

        // This runs before the large icon and style are set below, so it receives the builder
        // without them.
        app.media.NotificationHelper.showNotification(
            this,
            builder,
            id,
            data
        )

        // 有图片时使用大图样式，否则使用长文本样式
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
            // The body doubles as the summary text shown with the expanded picture.
            val s = androidx.core.app.NotificationCompat.BigPictureStyle().also {
                it.bigPicture(largeIcon)
                it.setSummaryText(body)
            }
            builder.setStyle(s)
        } else {
            val s = androidx.core.app.NotificationCompat.BigTextStyle().also {
                it.bigText(body)
            }
            builder.setStyle(s)
        }

        // 发送或更新通知
        val notifyMgr = getSystemService(NPStringFog.decode("")) as NotificationManager
        // Posting with an id that is already shown replaces that notification.
        notifyMgr.notify(id, builder.build())
        Log.i(logTag, NPStringFog.decode("") + id)
    }

}
