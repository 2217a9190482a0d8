package app.infra;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Creates the {@link InstallationIdStore} component from the container's context. */
public final class InstallationIdStoreFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return new InstallationIdStore((Context) container.get(Context.class));
    }
}
