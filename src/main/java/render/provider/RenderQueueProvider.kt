package render.provider

import java.util.function.Supplier

class RenderQueueProvider(val queue: Supplier<*>)
