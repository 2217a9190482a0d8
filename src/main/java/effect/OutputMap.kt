package effect

import output.OutConfig

/** A processor node's output edges, by their configuration. */
class OutputMap : LinkedHashMap<OutConfig, SurfaceEdge>()
