/*
 * Runs a static initializer once, on first use of the class, that creates two client keys, a
 * kind-0 and a kind-1 ClientFactory and two scopes. Only the kind-0 factory is kept, in the public
 * factory field.
 */
package app.clients;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public abstract class ClientHolder {
  /**
   * Always holds the kind-0 factory, so its sign-in branch is the one callers reach through this
   * field.
   */
  public static final ClientFactory factory;

  static {
    new Api.ClientKey();
    new Api.ClientKey();
    factory = new ClientFactory(0);
    new ClientFactory(1);
    new Scope(NPStringFog.decode(""));
    new Scope(NPStringFog.decode(""));
  }
}
