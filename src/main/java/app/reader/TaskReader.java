package app.reader;

import app.media2.Task;

import java.io.IOException;

/** Reads the result of a finished task. */
public interface TaskReader {
    Object read(Task task) throws IOException;
}
