package app.core2;

/** A track: its format. */
public final class NetworkCallback {
    public final Format format;

    public NetworkCallback(Format format) {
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
