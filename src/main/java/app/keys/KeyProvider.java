package app.keys;

import app.crypto.CryptoProvider;

/** The key provider kind that {@link app.crypto.ProviderRegistry} holds. */
public abstract class KeyProvider implements CryptoProvider {
}
