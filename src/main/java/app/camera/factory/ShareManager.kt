package app.camera.factory

import app.sharing.ShareResultListener

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.content.FileProvider

import com.solretra.zfdcegdky.np.NPStringFog

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import java.io.File
import java.io.IOException

/**
 * 系统分享的执行者：组装分享 Intent 并拉起系统分享菜单（Chooser）。
 * 有 Activity 时从 Activity 启动（需要结果时以请求码 22643 启动），否则以新任务从应用上下文启动。
 */
class ShareManager(
    val context: Context,
    private val resultListener: ShareResultListener
) {

    var activity: Activity? = null

    private fun currentContext(): Context = activity ?: context

    fun share(text: String, subject: String?, withResult: Boolean) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = ClipDescription.MIMETYPE_TEXT_PLAIN
            putExtra(Intent.EXTRA_TEXT, text)
            if (subject != null) putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        startChooser(shareIntent, withResult)
    }

    @Throws(IOException::class)
    fun shareFiles(
        paths: List<String>,
        mimeTypes: List<String>?,
        text: String?,
        subject: String?,
        withResult: Boolean
    ) {
        val uris = ArrayList<Uri>()
        for (path in paths) {
            uris.add(uriForSharing(File(path)))
        }
        if (uris.isEmpty() && !text.isNullOrBlank()) {
            share(text, subject, withResult)
            return
        }
        val shareIntent = Intent()
        if (uris.size == 1) {
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = mimeTypes?.firstOrNull() ?: NPStringFog.decode("")
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris.first())
        } else {
            shareIntent.action = Intent.ACTION_SEND_MULTIPLE
            shareIntent.type = mimeTypes?.distinct()?.singleOrNull() ?: NPStringFog.decode("")
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        if (text != null) shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val chooser = chooserFor(shareIntent, withResult)
        val targets = currentContext().packageManager
            .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
        for (target in targets) {
            for (uri in uris) {
                currentContext().grantUriPermission(
                    target.activityInfo.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        startActivity(chooser, withResult)
    }

    /** 文件先复制进分享缓存目录，再经 FileProvider 给出 content:// Uri。 */
    @Throws(IOException::class)
    private fun uriForSharing(file: File): Uri {
        val folder = File(currentContext().cacheDir, NPStringFog.decode(""))
        val shared = if (file.canonicalFile.parentFile == folder.canonicalFile) {
            file
        } else {
            folder.mkdirs()
            file.copyTo(File(folder, file.name), true)
        }
        val authority = currentContext().packageName + NPStringFog.decode("")
        return FileProvider.getUriForFile(currentContext(), authority, shared)
    }

    private fun startChooser(shareIntent: Intent, withResult: Boolean) {
        startActivity(chooserFor(shareIntent, withResult), withResult)
    }

    /** 需要结果时，系统把用户选中的组件广播给 [SharePlusPendingIntent]。 */
    private fun chooserFor(shareIntent: Intent, withResult: Boolean): Intent {
        if (!withResult) {
            return Intent.createChooser(shareIntent, null)
        }
        val callback = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, SharePlusPendingIntent::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        return Intent.createChooser(shareIntent, null, callback.intentSender)
    }

    private fun startActivity(intent: Intent, withResult: Boolean) {
        val host = activity
        if (host != null) {
            if (withResult) {
                host.startActivityForResult(intent, 22643)
            } else {
                host.startActivity(intent)
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            if (withResult) {
                // 没有 Activity 就收不到结果：立即结束等待，免得调用方一直挂起
                resultListener.onActivityResult(22643, Activity.RESULT_CANCELED, null)
            }
        }
    }
}
