package app.infra;

import com.google.firebase.inject.Provider;

/** Gives the executor a detector runs its work on. */
public final class ExecutorHolder {
    public final Provider provider;

    public ExecutorHolder(Provider provider) {
        this.provider = provider;
    }
}
