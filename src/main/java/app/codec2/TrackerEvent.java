package app.codec2;

/** The detector's log events: its life, its detections and its zoom tracker's session. */
public enum TrackerEvent {
    DETECTOR_CREATE,
    MODULE_LOAD,
    INFERENCE,
    INFERENCE_STATS,
    CLOSE,
    SESSION_START,
    SESSION_RESUME,
    FIRST_DETECTION,
    ZOOM_REQUEST,
    ZOOM_RESET,
    SESSION_END,
    SESSION_SUCCESS,
    FRAME_PROCESSED
}
