package app.config2;

// The type of RemoteConfig's listener; nothing calls through it.
public interface RemoteConfigListener {
}
