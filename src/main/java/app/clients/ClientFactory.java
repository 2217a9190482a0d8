/*
 * Builds Play services API clients, choosing the client type from the integer kind fixed at
 * construction. Each of the two buildClient overloads handles its own set of kinds: the one taking
 * GoogleApiClient callbacks covers kinds 0 and 1, and the one taking the internal
 * ConnectionCallbacks and OnConnectionFailedListener holders covers kinds 2 to 4. Any kind an
 * overload does not handle falls through to the superclass implementation of that same overload.
 */
package app.clients;

import app.media.StringUtils;
import play.services.bridge.ModuleInstallServiceClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.signin.internal.SignInClientImpl;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ClientFactory
  extends Api.AbstractClientBuilder
{
  /**
   * Chosen once in the constructor and read on every build call to pick the branch; it never
   * changes afterwards.
   */
  public final int kind;

  public ClientFactory(int kind) {
    this.kind = kind;
  }

  /**
   * Kind 0 builds a sign-in client from a bundle of fixed option values, kind 1 always throws, and
   * every other kind defers to the superclass.
   */
  @Override
  public Api.Client buildClient(Context context, Looper looper, ClientSettings options, Object config, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener resultCallback) {
    switch (kind) {
      case 0:
        // Dereferencing options makes a null ClientSettings fail here with a NullPointerException
        // before any bundle is built.
        options.getClass();
        Integer priority = options.zab();
        Bundle bundle = new Bundle();
        bundle.putParcelable(NPStringFog.decode(""), (Parcelable)null);
        // The optional Integer from the settings is stored only when present, so a null leaves
        // that key out of the bundle instead of storing a default.
        if (priority != null) {
          bundle.putInt(NPStringFog.decode(""), priority);
        }
        bundle.putBoolean(NPStringFog.decode(""), false);
        bundle.putBoolean(NPStringFog.decode(""), false);
        bundle.putString(NPStringFog.decode(""), null);
        bundle.putBoolean(NPStringFog.decode(""), true);
        bundle.putBoolean(NPStringFog.decode(""), false);
        bundle.putString(NPStringFog.decode(""), null);
        bundle.putString(NPStringFog.decode(""), null);
        bundle.putBoolean(NPStringFog.decode(""), false);
        // The bundle carries only constant values, so every kind-0 client gets the same options
        // apart from that optional Integer.
        return new SignInClientImpl(context, looper, true, options, bundle, callbacks, resultCallback);
      case 1:
        // Kind 1 never returns a client: whatever StringUtils.errorFor builds from config is
        // thrown to the caller.
        throw StringUtils.errorFor(config);
    }
    return super.buildClient(context, looper, options, config, callbacks, resultCallback);
  }

  @Override
  public Api.Client buildClient(Context context, Looper looper, ClientSettings options, Object config, ConnectionCallbacks callbacksHolder, OnConnectionFailedListener failureHolder) {
    switch (kind) {
      case 2 :
        // The config object must be a TelemetryLoggingOptions for kind 2, otherwise the cast
        // throws ClassCastException.
        TelemetryLoggingOptions settings = (TelemetryLoggingOptions)config;
        return new zap(context, looper, options, settings, callbacksHolder, failureHolder);
      case 3:
        return new ModuleInstallServiceClient(context, looper, 308, options, callbacksHolder, failureHolder);
      case 4:
        return new app.location2.LocationServiceClient(context, looper, options, callbacksHolder, failureHolder);
    }
    // Kinds 0 and 1 reach this line in this overload, because it only handles 2 to 4.
    return super.buildClient(context, looper, options, config, callbacksHolder, failureHolder);
  }
}
