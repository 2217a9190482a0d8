package effect

import output.OutConfig

/** A processor node's input edge and the outputs wanted from it. */
class NodeInput(@JvmField val surfaceEdge: SurfaceEdge, @JvmField val outConfigs: List<OutConfig>)
