package app.crypto;

/** A provider of keys that {@link ProviderRegistry} holds and finds by key URI. */
public interface CryptoProvider {
}
