package moduleloader;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Chooses between the module bundled with the app and the one Play services offers: selection
 * -1 loads the local one, 1 the remote one, 0 none.
 */
public interface ModuleResolver {
  DynamiteModule.VersionPolicy.SelectionResult resolve(Context context, String moduleId, Versions versions);

  /** Where the resolver reads the two versions of a module from. */
  interface Versions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean selectFirstPath);
  }
}
