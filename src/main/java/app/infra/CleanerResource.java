package app.infra;

/** The resource of a cleaner's own entry (app.runtime.CleanerFactory); type only. */
public final class CleanerResource {
}
