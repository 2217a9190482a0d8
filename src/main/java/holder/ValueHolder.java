package holder;

/** A value set later: TaskRunner's catch-all kind stores its task here. */
public final class ValueHolder {
    public Object value;
}
