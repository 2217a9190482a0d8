package app.clients;

import app.account.AccountClient;
import app.api.AuthListener;
import app.api.ConnectionCallbacks2;
import app.api.ListenerHolder;
import app.api.ResultCallback;
import app.connection.ConnectionSettings;
import app.media.StringUtils;
import app.options.ClientOptions;
import app.signin.LocationCallbacksHolder;
import play.services.bridge.LocationServiceClient;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ClientFactory
  extends ListenerHolder
{
  public final int kind;

  public ClientFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public AuthListener buildClient(Context context, Looper looper, ClientOptions options, Object config, ConnectionCallbacks2 callbacks, ResultCallback resultCallback) {
    switch (kind) {
      case 0:
        options.getClass();
        Integer priority = (Integer)options.priority;
        Bundle bundle = new Bundle();
        bundle.putParcelable(NPStringFog.decode(""), (Parcelable)null);
        if (priority != null) {
          bundle.putInt(NPStringFog.decode(""), priority);
        }
        bundle.putBoolean(NPStringFog.decode(""), false);
        bundle.putBoolean(NPStringFog.decode(""), false);
        bundle.putString(NPStringFog.decode(""), (String)null);
        bundle.putBoolean(NPStringFog.decode(""), true);
        bundle.putBoolean(NPStringFog.decode(""), false);
        bundle.putString(NPStringFog.decode(""), (String)null);
        bundle.putString(NPStringFog.decode(""), (String)null);
        bundle.putBoolean(NPStringFog.decode(""), false);
        return new AccountClient(context, looper, options, bundle, callbacks, resultCallback);
      case 1:
        throw StringUtils.errorFor(config);
    }
    return super.buildClient(context, looper, options, config, callbacks, resultCallback);
  }

  @Override
  public AuthListener buildClientWithHolders(Context context, Looper looper, ClientOptions options, Object config, LocationCallbacksHolder callbacksHolder, LocationCallbacksHolder failureHolder) {
    switch (kind) {
      case 2 :
        ConnectionSettings settings = (ConnectionSettings)config;
        return new app.services.FieldConfig(context, looper, options, settings, callbacksHolder, failureHolder);
      case 3:
        return new LocationServiceClient(context, looper, 308, options, callbacksHolder, failureHolder);
      case 4:
        return new app.location2.LocationServiceClient(context, looper, options, callbacksHolder, failureHolder);
    }
    return super.buildClientWithHolders(context, looper, options, config, callbacksHolder, failureHolder);
  }
}
