/*
 * Supplies a random UUID string kept in shared preferences and created on first request. It also
 * registers itself as a Firebase component that needs ComponentRegistry and Context and is built
 * by InstallationIdStoreFactory.
 */
package app.infra;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretra.zfdcegdky.np.NPStringFog;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.UUID;

/**
 * Keeps a random identifier in shared preferences, created on first access.
 */
public final class InstallationIdStore
{
  public static final Component component;
  public final Context appContext;

  static
  {
    Component.Builder builder = Component.builder(InstallationIdStore.class);
    builder.add(Dependency.required(ComponentRegistry.class));
    builder.add(Dependency.required(Context.class));
    builder.factory(new InstallationIdStoreFactory());
    component = builder.build();
  }

  public InstallationIdStore(Context context)
  {
    super();
    appContext = context;
  }

  /**
   * Synchronizing on the instance stops two concurrent first calls on it from each creating and
   * storing a different UUID. apply writes in the background, but the returned string is the one
   * just stored.
   */
  public final synchronized String getInstallationId()
  {
    Context context = appContext;

    SharedPreferences sharedPreferences = context.getSharedPreferences(NPStringFog.decode(""), 0);
    String g_uid = sharedPreferences.getString(NPStringFog.decode(""), null);
    if(g_uid != null) return g_uid;

    String guid3 = UUID.randomUUID().toString();

    SharedPreferences sharedPreferences2 = context.getSharedPreferences(NPStringFog.decode(""), 0);
    sharedPreferences2.edit().putString(NPStringFog.decode(""), guid3).apply();

    return guid3;
  }
}
