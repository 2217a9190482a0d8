package app.playback;

/**
 * The playback session whose track events app.session2.TaskRunnable kind 4 sends; the members that kind reads are
 * used only in app.session2.TrackEvent, which is not built.
 */
public final class SessionListenerLambda {
}
