package destination;

import app.result.StringResult;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in: the data-transport library's upload destination (its backend, under this name), with the encodings
 * it takes. The backend, Google's logging service, is not rebuilt; the encodings' names are hidden.
 */
public final class TransportTarget {
    public static final TransportTarget DEFAULT_TARGET = new TransportTarget();
    public static final Set<StringResult> KNOWN_TARGETS = Collections.singleton(new StringResult(NPStringFog.decode("")));
}
