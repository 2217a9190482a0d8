package app.infra;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import app.base.ComponentDiscovery;
import app.connection.Preconditions;

import app.component.Component;
import app.component.ComponentRuntime;
import app.component.RuntimeDefaults;

import app.discovery.Callback;

import java.util.ArrayList;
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
      if(authority_c == null) authority_c = context;
      ComponentDiscovery componentDiscovery = new ComponentDiscovery(2, authority_c, new Callback(MlKitComponentDiscoveryService.class, 18));
      ArrayList discovered = componentDiscovery.discover();

      ArrayList components = new ArrayList<>();
      ArrayList parameters = new ArrayList<>();
      components.addAll(discovered);
      parameters.add(Component.of(authority_c, Context.class));
      parameters.add(Component.of(componentRegistry, ComponentRegistry.class));
      componentRegistry.runtime = new ComponentRuntime(executor, components, parameters, RuntimeDefaults.PROCESSOR);
      componentRegistry.runtime.initializeEagerComponents(true);
      return instance;
    }
  }

  public final Object get(@NonNull Class type)
  {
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
