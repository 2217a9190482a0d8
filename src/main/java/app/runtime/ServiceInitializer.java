/*
 * Component factory that, while holding the ReportFactoryHolder class lock, builds report settings
 * and passes them to a lazily created shared ServiceFactory, then returns a new
 * ResultComponent(0). The lock ensures that only one shared factory is created when several
 * threads initialize at once.
 */
package app.runtime;

import app.infra.ComponentRegistry;
import app.media.ServiceFactory;
import app.results.ResultComponent;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.solretra.zfdcegdky.np.NPStringFog;

import app.codec2.TransportSettings;
import app.reporting.ReportConfigBuilder;
import app.reporting.ReportFactoryHolder;

public final class ServiceInitializer
  implements ComponentFactory
{
  @Override
  public final Object create(ComponentContainer dispatcher) {
    ComponentRegistry componentRegistry = (ComponentRegistry) dispatcher.get(ComponentRegistry.class);
    synchronized (ReportFactoryHolder.class) {
      ReportConfigBuilder requestState2 = new ReportConfigBuilder();
      requestState2.name = NPStringFog.decode("");
      requestState2.enabled = true;
      // The OR steps set bits 1 and 2 of flags; starting from 0, flags ends as 3. Each step
      // assigns the flag back, so bits already set are kept.
      byte requestState = (byte)(requestState2.flags | 1);
      requestState2.mode = 1;
      requestState2.flags = (byte)(requestState | 2);
      TransportSettings requestState3 = requestState2.build();
      synchronized (ReportFactoryHolder.class) {
        // The shared factory is created only once, so later calls reuse the same ServiceFactory(1)
        // for every create.
        if (ReportFactoryHolder.factory == null) {
          ReportFactoryHolder.factory = new ServiceFactory(1);
        }
        ReportFactoryHolder.factory.create(requestState3);
      }
    }
    return new ResultComponent(0);
  }
}
