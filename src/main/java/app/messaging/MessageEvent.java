package app.messaging;

/** A messaging event to report (type only). */
public final class MessageEvent {
}
