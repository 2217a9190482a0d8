package scope

/** The scope that the audio workers run in. */
interface ExecutionScope
