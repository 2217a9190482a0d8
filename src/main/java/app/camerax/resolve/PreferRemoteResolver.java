package app.camerax.resolve;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import moduleloader.ModuleResolver;

/** Module choice that prefers the remote module (ModuleLoader.preferRemote): local only when there is no remote one. */
public final class PreferRemoteResolver implements ModuleResolver {
  @Override
  public DynamiteModule.VersionPolicy.SelectionResult resolve(
      Context context, String moduleId, Versions versions) {
    DynamiteModule.VersionPolicy.SelectionResult result =
        new DynamiteModule.VersionPolicy.SelectionResult();
    result.remoteVersion = versions.getRemoteVersion(context, moduleId, true);
    if (result.remoteVersion != 0) {
      result.selection = 1;
    } else {
      result.localVersion = versions.getLocalVersion(context, moduleId);
      if (result.localVersion != 0) {
        result.selection = -1;
      }
    }
    return result;
  }
}
