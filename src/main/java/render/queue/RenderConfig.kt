package render.queue

/** The render queue's settings. */
class RenderConfig
