package app.versions;

import android.content.Context;

import moduleloader.ModuleResolver;

/** A given local version and no remote one: asks a resolver whether the local module may be used. */
public final class FixedVersions implements ModuleResolver.Versions {
  public final int localVersion;

  public FixedVersions(int localVersion) {
    this.localVersion = localVersion;
  }

  @Override
  public int getLocalVersion(Context context, String moduleId) {
    return localVersion;
  }

  @Override
  public int getRemoteVersion(Context context, String moduleId, boolean selectFirstPath) {
    return 0;
  }
}
