package app.di

import app.camera.factory.CameraDependencyFactory
import app.core.CameraCharacteristicsSource
import app.dispatch2.ServiceRegistry
import app.settings.ServiceFactory

/**
 * 服务容器，持有懒加载的 [ServiceRegistry]。
 */
class ServiceContainer(
    val component: CameraCharacteristicsSource?,
    val settings: ServiceFactory
) {

    // 懒加载：首次访问时才创建，且只创建一次。保证线程安全。
    val lazyService: Lazy<Any?> = lazy(CameraDependencyFactory(this, 12))

    fun registry(): ServiceRegistry = lazyService.value as ServiceRegistry
}
