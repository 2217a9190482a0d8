package audio.capture

enum class RecorderState { PAUSE, RECORD, STOP }
