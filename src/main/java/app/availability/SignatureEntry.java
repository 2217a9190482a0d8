package app.availability;

/** A known signing certificate of the Play services packages. */
public final class SignatureEntry {
}
