/*
 * Plays two roles: a failure listener that logs exceptions through LifecycleCloseable's shared
 * logger, and a Firebase component factory. create asks the container for the set of
 * ComponentRegistration instances. It returns a new factory only when that set is empty.
 */
package app.task2;

import app.media2.OnFailureListener;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ComponentFactory implements OnFailureListener, com.google.firebase.components.ComponentFactory {
    /**
     * Two shared instances. LifecycleCloseable registers FIRST as the failure listener for the
     * no-op task it submits.
     */
    public static final ComponentFactory FIRST = new ComponentFactory();
    public static final ComponentFactory SECOND = new ComponentFactory();

    @Override // app.media2.OnFailureListener
    public void onError(Exception exc) {
        LifecycleCloseable.LOGGER.logException(NPStringFog.decode(""), NPStringFog.decode(""), exc);
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(ComponentContainer mlKit) {
        Set set = mlKit.setOf(Qualified.unqualified(ComponentRegistration.class));
        ComponentFactory factory = new ComponentFactory();
        new HashMap();
        new HashMap();
        Iterator it = set.iterator();
        // An empty set returns the new factory at once. If the set has any element, create ends by
        // throwing ClassCastException.
        if (!it.hasNext()) {
            return factory;
        }
        it.next().getClass();
        throw new ClassCastException();
    }
}
