package app.task2;

import app.media2.OnSuccessListener;

import app.components.ApiConnection;
import app.components.ConnectionManager;
import app.container.Dispatcher;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ComponentFactory implements OnSuccessListener, ConnectionManager {
    public static final ComponentFactory FIRST = new ComponentFactory();
    public static final ComponentFactory SECOND = new ComponentFactory();

    @Override // app.media2.OnSuccessListener
    public void onError(Exception exc) {
        LifecycleCloseable.LOGGER.log(NPStringFog.decode((String) ""), NPStringFog.decode((String) ""), exc);
    }

    @Override // app.components.ConnectionManager
    public Object createComponent(Dispatcher mlKit) {
        Set set = mlKit.getAll(ApiConnection.of(ComponentRegistration.class));
        ComponentFactory factory = new ComponentFactory();
        new HashMap();
        new HashMap();
        Iterator it = set.iterator();
        if (!it.hasNext()) {
            return factory;
        }
        it.next().getClass();
        throw new ClassCastException();
    }
}
