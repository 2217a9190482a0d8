package app.config2;

// The type of RemoteConfig's listener; nothing in the tree calls through it.
public interface Adapter {
}
