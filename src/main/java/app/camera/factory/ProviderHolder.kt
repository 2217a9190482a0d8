package app.camera.factory

import java.util.function.Supplier

class ProviderHolder(val provider: Supplier<*>)
