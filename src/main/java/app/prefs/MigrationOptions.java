package app.prefs;

/** Options of a preference migration: whether it records its progress flag. */
public final class MigrationOptions {
    public boolean writeFlag;
}
