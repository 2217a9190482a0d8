package shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects the formats or value types of one frame's results. */
public final class ListBuilder {
    public final ArrayList items = new ArrayList();

    public final void add(Object item) {
        items.add(item);
    }

    public final List build() {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
