package app.codec2;

import java.util.concurrent.Future;

/** A future whose value can be read once done ({@link ImmediateFuture}). */
public interface ResultFuture extends Future {
}
