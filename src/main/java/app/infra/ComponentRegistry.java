/*
 * Holds one process-wide registry around a Firebase ComponentRuntime, guarded by instanceLock.
 * initialize must run once before getInstance or get, and a second call fails its state check. It
 * discovers the registrars declared for the ML Kit discovery service and adds the application
 * Context and the registry itself as components. It then builds the runtime with a no-op processor
 * and creates eager components at once. Later lookups delegate to that runtime.
 */
package app.infra;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import app.connection.Preconditions;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ComponentRegistry
{
  public static ComponentRegistry instance;
  public static final Object instanceLock = new Object();
  public ComponentRuntime runtime;

  public @NonNull static ComponentRegistry getInstance()
  {
    synchronized(instanceLock)
    {
      boolean initialized = instance != null;
      Preconditions.checkState(NPStringFog.decode(""), initialized);
      ComponentRegistry current = instance;
      Preconditions.checkNotNull(current);
      return current;
    }
  }

  public @NonNull static ComponentRegistry initialize(@NonNull Context context, @NonNull Executor executor)
  {
    synchronized(instanceLock)
    {
      boolean notInitialized = instance == null;
      Preconditions.checkState(NPStringFog.decode(""), notInitialized);
      ComponentRegistry componentRegistry = new ComponentRegistry();
      instance = componentRegistry;
      Context authority_c = context.getApplicationContext();
      // Falls back to the given context when getApplicationContext returns null, so the Context
      // component handed to the runtime is never null.
      if(authority_c == null) authority_c = context;
      ComponentDiscovery componentDiscovery = ComponentDiscovery.forContext(authority_c, MlKitComponentDiscoveryService.class);
      List discovered = componentDiscovery.discoverLazy();

      ArrayList components = new ArrayList<>();
      ArrayList parameters = new ArrayList<>();
      components.addAll(discovered);
      parameters.add(Component.of(authority_c, Context.class));
      parameters.add(Component.of(componentRegistry, ComponentRegistry.class));
      ComponentRuntime.Builder runtimeBuilder = ComponentRuntime.builder(executor).addLazyComponentRegistrars(components);
      for(Object parameter : parameters) runtimeBuilder.addComponent((Component)parameter);
      componentRegistry.runtime = runtimeBuilder.setProcessor(ComponentRegistrarProcessor.NOOP).build();
      // Passing true treats this as the default app, so components marked eager for the default
      // app are created now rather than on first lookup.
      componentRegistry.runtime.initializeEagerComponents(true);
      return instance;
    }
  }

  public final Object get(@NonNull Class type)
  {
    // Only the registry currently stored in the static field may look up components, so an older
    // reference throws instead of returning anything.
    boolean isCurrent = instance == this;
    Preconditions.checkState(NPStringFog.decode(""), isCurrent);
    Preconditions.checkNotNull(runtime);
    return runtime.get(type);
  }

  public final Context getContext()
  {
    Context context = (Context)get(Context.class);
    return context;
  }
}
