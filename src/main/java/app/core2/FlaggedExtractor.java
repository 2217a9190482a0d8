package app.core2;

import adapters.Creator;

import app.extract.Extractor;

/** An extractor with its flags and the creator of its readers. */
public final class FlaggedExtractor implements Extractor {
    public final int flags;
    public final Creator creator;

    public FlaggedExtractor(int flags, Creator creator) {
        this.flags = flags;
        this.creator = creator;
    }
}
