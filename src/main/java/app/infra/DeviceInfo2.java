package app.infra;

/** The resource of a cleaner's own entry (app.runtime.CleanerFactory); nothing of it is used in the tree. */
public final class DeviceInfo2 {
}
