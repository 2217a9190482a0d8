package app.clients;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Scope;

import app.api.ClientSettings;

public abstract class ClientHolder {
  public static final ClientFactory factory;

  static {
    new ClientSettings();
    new ClientSettings();
    factory = new ClientFactory(0);
    new ClientFactory(1);
    new Scope(1, NPStringFog.decode(""));
    new Scope(1, NPStringFog.decode(""));
  }
}
