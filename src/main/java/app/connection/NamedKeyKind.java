package app.connection;

/** Kind of a named cache key ({@link app.keys.NamedKey#kind}); compared by identity. */
public final class NamedKeyKind {
}
