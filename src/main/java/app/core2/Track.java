package app.core2;

/** A track: its format. */
public final class Track {
    public final Format format;

    public Track(Format format) {
        this.format = format;
    }

    /** A track's format: its MIME type. */
    public static final class Format {
        public final String mimeType;

        public Format(String mimeType) {
            this.mimeType = mimeType;
        }
    }
}
