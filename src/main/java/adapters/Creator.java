package adapters;

/** Creates the readers an extractor hands its tracks to; DEFAULT is the one used when none is given. */
public final class Creator {
    public static final Creator DEFAULT = new Creator();
}
