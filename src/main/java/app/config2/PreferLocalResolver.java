package app.config2;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import moduleloader.ModuleResolver;

/** Module choice that prefers the local module (ModuleLoader.preferLocal): remote only when there is no local one. */
public final class PreferLocalResolver implements ModuleResolver {
  @Override
  public DynamiteModule.VersionPolicy.SelectionResult resolve(
      Context context, String moduleId, Versions versions) {
    DynamiteModule.VersionPolicy.SelectionResult result =
        new DynamiteModule.VersionPolicy.SelectionResult();
    result.localVersion = versions.getLocalVersion(context, moduleId);
    if (result.localVersion != 0) {
      result.selection = -1;
    } else {
      result.remoteVersion = versions.getRemoteVersion(context, moduleId, true);
      if (result.remoteVersion != 0) {
        result.selection = 1;
      }
    }
    return result;
  }
}
