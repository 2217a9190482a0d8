package app.text;

/** A span with no parameters. */
public final class PlainSpan {
}
