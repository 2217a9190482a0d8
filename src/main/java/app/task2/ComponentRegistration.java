package app.task2;

/** A detector flavour registered with the component runtime; none is. */
public final class ComponentRegistration {
}
