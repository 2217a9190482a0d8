package app.policy;

import android.content.Context;

import moduleloader.ModuleLoader;
import moduleloader.ModuleResolver;

/** The versions of a module as the app holds it and as Play services offers it. */
public final class DefaultVersions implements ModuleResolver.Versions {
  @Override
  public int getLocalVersion(Context context, String moduleId) {
    return ModuleLoader.getLocalVersion(context, moduleId);
  }

  @Override
  public int getRemoteVersion(Context context, String moduleId, boolean selectFirstPath) {
    return ModuleLoader.getRemoteVersion(context, moduleId, selectFirstPath);
  }
}
