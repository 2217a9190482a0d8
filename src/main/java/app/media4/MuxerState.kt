package app.media4

enum class MuxerState { IDLE, CONFIGURED, STARTED, STOPPED, RELEASED }
