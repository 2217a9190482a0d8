/*
 * Connects the share feature to the Flutter plugin lifecycle. On engine attach it creates the
 * channel, a single ShareResultListener and a ShareManager holding that listener, then installs
 * the handler. Activity attach registers the listener for activity results and gives the manager
 * the activity; detaching sets it back to null.
 */
package app.sharing

import app.camera.factory.ShareManager

import com.solretra.zfdcegdky.np.NPStringFog

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

/**
 * 原生分享插件入口。
 *
 * 职责：
 * 1. 连接 Flutter 引擎与 Android 系统分享组件。
 * 2. 管理原生通信信道 (MethodChannel) 的生命周期。
 * 3. 组装结果回调拦截器与方法调用处理器。
 */
class SharePlugin : FlutterPlugin, ActivityAware {

    /**
     * Assigned in onAttachedToEngine, so the activity callbacks rely on engine attach having
     * happened first.
     */
    private lateinit var channel: MethodChannel
    private lateinit var resultListener: ShareResultListener
    private lateinit var manager: ShareManager

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, NPStringFog.decode(""))

        resultListener = ShareResultListener()

        manager = ShareManager(binding.applicationContext, resultListener)
        channel.setMethodCallHandler(ShareMethodHandler(manager, resultListener))
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        binding.addActivityResultListener(resultListener)
        manager.activity = binding.activity
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onDetachedFromActivity() {
        manager.activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach and then a fresh attach, so the
        // manager has no activity in between.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }
}
