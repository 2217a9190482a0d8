package app.capture;

import java.io.File;

/** Output target of an image capture: the file to write, or none. */
public final class TempTarget {
    public final File file;

    public TempTarget(File file) {
        this.file = file;
    }
}
