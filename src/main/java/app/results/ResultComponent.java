package app.results;

/** The component that ServiceInitializer hands to the component runtime once the report client is made. */
public final class ResultComponent {
    public final int kind;

    public ResultComponent(int kind) {
        this.kind = kind;
    }
}
