/*
 * Connects a Flutter engine and its host activity to a ChannelHandler and a
 * PermissionResultListener that share one PermissionManager. Engine attach builds the handler and
 * makes it the method-call handler of a MethodChannel. Each activity attach or reattach then runs
 * bindActivity, which registers the permission-result listener and the handler's three
 * activity-result listeners on the new binding. A full activity detach unregisters them and clears
 * the binding, while a config-change detach only takes the activity away from the handler.
 */
package permission

import channel.ChannelHandler
import core.PermissionManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

import com.solretra.zfdcegdky.np.NPStringFog

class PermissionPlugin : FlutterPlugin, ActivityAware {
    var channelHandler: ChannelHandler? = null
    var activityBinding: ActivityPluginBinding? = null
    var permissionListener: PermissionResultListener? = null
    val permissionManager: PermissionManager = PermissionManager()

    /**
     * Unhooks the listeners from any earlier binding before registering on the new one, so a
     * reattach after a config change does not leave them on the old binding. A fresh
     * PermissionResultListener is made on each call. If the engine has not yet supplied
     * channelHandler, only the permission listener is added.
     */
    fun bindActivity(binding: ActivityPluginBinding) {
        val currentBinding = this.activityBinding
        if (currentBinding != null) {
            val existingListener = this.permissionListener
            if (existingListener != null) {
                currentBinding.removeRequestPermissionsResultListener(existingListener)
            }
            val existingHandler = this.channelHandler
            if (existingHandler != null) {
                currentBinding.removeActivityResultListener(existingHandler.resultListener1)
                currentBinding.removeActivityResultListener(existingHandler.resultListener2)
                currentBinding.removeActivityResultListener(existingHandler.resultListener3)
            }
        }
        this.activityBinding = binding
        val handler = this.channelHandler
        if (handler != null) {
            handler.attach(binding.getActivity())
        }
        val listener = PermissionResultListener(this.permissionManager)
        this.permissionListener = listener
        binding.addRequestPermissionsResultListener(listener)
        val handler2 = this.channelHandler
        if (handler2 != null) {
            binding.addActivityResultListener(handler2.resultListener1)
            binding.addActivityResultListener(handler2.resultListener2)
            binding.addActivityResultListener(handler2.resultListener3)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        bindActivity(binding)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // forces initialisation of ChannelHandler
        val instanceMarker = ChannelHandler.DEFAULT

        val context = binding.applicationContext
        // The handler gets the application context and the same PermissionManager instance that
        // each PermissionResultListener receives, so both sides work on one manager.
        val handler = ChannelHandler(
            context, binding.binaryMessenger, this.permissionManager
        )

        val channelName = NPStringFog.decode("")
        val methodChannel = MethodChannel(binding.binaryMessenger, channelName)
        methodChannel.setMethodCallHandler(handler)
        this.channelHandler = handler
    }

    override fun onDetachedFromActivity() {
        val currentBinding = this.activityBinding
        if (currentBinding != null) {
            val existingListener = this.permissionListener
            if (existingListener != null) {
                currentBinding.removeRequestPermissionsResultListener(existingListener)
            }
            val existingHandler = this.channelHandler
            if (existingHandler != null) {
                currentBinding.removeActivityResultListener(existingHandler.resultListener1)
                currentBinding.removeActivityResultListener(existingHandler.resultListener2)
                currentBinding.removeActivityResultListener(existingHandler.resultListener3)
            }
        }
        val handler = this.channelHandler
        if (handler != null) {
            handler.attach(null)
        }
        this.activityBinding = null
    }

    /**
     * Leaves every listener registered on the current binding. The following reattach removes them
     * in bindActivity before adding them to the new binding.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        val handler = this.channelHandler
        if (handler != null) {
            handler.attach(null)
        }
    }

    /**
     * Drops the handler reference, after which later activity binds register no activity-result
     * listeners and attach no activity.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.channelHandler = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        bindActivity(binding)
    }
}
