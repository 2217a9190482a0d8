package transport;

import app.result.ResultBase;
import app.result.StringResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: a data-transport runtime's transport. It keeps each event it is sent, in order, for the upload, which goes
 * to Google's logging service and is not rebuilt.
 */
public final class Transport {
    public final String name;
    public final StringResult encoding;
    public final List<ResultBase> events = Collections.synchronizedList(new ArrayList<>());

    Transport(String name, StringResult encoding) {
        this.name = name;
        this.encoding = encoding;
    }

    public final void send(ResultBase event) {
        if (event == null) {
            throw new NullPointerException();
        }
        events.add(event);
    }
}
