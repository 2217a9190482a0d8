package app.net.model;

import java.util.Collections;
import java.util.Map;

/** Descriptor of an encoded field: its name and its properties keyed by property type. */
public final class NamedAnnotations {
    public final String name;
    public final Map properties;

    public NamedAnnotations(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static NamedAnnotations forName(String name) {
        return new NamedAnnotations(name, Collections.emptyMap());
    }

    public final Object getAnnotation(Class type) {
        return this.properties.get(type);
    }
}
