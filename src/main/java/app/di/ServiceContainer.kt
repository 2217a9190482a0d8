/*
 * Holds a lazily built value from a CameraDependencyFactory given this container; registry()
 * triggers creation on first call and casts it to Quirks.
 */
package app.di

import app.camera.factory.CameraDependencyFactory
import app.core.CameraCharacteristicsSource
import app.dispatch2.Quirks
import app.settings.StreamConfigurations

/**
 * 服务容器，持有懒加载的 [Quirks]。
 */
class ServiceContainer(
    val component: CameraCharacteristicsSource?,
    val settings: StreamConfigurations
) {

    // 懒加载：首次访问时才创建，且只创建一次。保证线程安全。
    val lazyService: Lazy<Any?> = lazy(CameraDependencyFactory(this, 12))

    fun registry(): Quirks = lazyService.value as Quirks
}
