/*
 * A process-wide object that looks up Quirk providers by class in a Quirks registry. Its init
 * block runs once, on first access. It registers a QuirkSettingsListener, built from
 * DefaultPolicy(5), under a Providers slot on the QuirkSettingsHolder instance's source.
 */
package app.di

import app.dispatch2.QuirkSettingsHolder
import app.dispatch2.QuirkSettingsListener
import app.dispatch2.Quirk
import app.dispatch2.Quirks
import app.media.Providers
import app.policy.DefaultPolicy

/**
 * 全局静态依赖定位器。
 * 类初始化时向 [QuirkSettingsHolder] 注册回调。
 */
object ServiceLocator {

    // @Volatile 保证内存可见性；未赋值时访问会抛出 UninitializedPropertyAccessException
    @Volatile
    lateinit var registry: Quirks

    /**
     * 获取服务提供者。
     */
    fun getProvider(clazz: Class<*>): Quirk {
        return registry.getProvider(clazz)
    }

    init {
        val root = QuirkSettingsHolder.instance
        val slot = Providers.slot()

        val config = DefaultPolicy(5)
        val sharedPrefs = QuirkSettingsListener(config, 1)
        root.source.register(slot, sharedPrefs)
    }
}
