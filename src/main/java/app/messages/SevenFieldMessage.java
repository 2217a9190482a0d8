package app.messages;

/** A message whose payload app.session2.TaskRunnable kind 1 reads (an app.dispatch.Dispatcher). */
public final class SevenFieldMessage {
    public Object payload;
}
