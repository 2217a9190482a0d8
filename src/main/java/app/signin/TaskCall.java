package app.signin;

import com.google.android.gms.common.Feature;

// A Play services task call: the remote call it runs (holder.callback), the features it needs and whether missing
// ones are resolved first (enabled).
public final class TaskCall {
    public final Holder holder;
    public final Feature[] features;
    public final boolean enabled;

    public TaskCall(Holder holder, Feature[] features, boolean enabled) {
        this.holder = holder;
        this.features = features;
        this.enabled = enabled;
    }

    public static final class Holder {
        public final Object callback;

        public Holder(Object callback) {
            this.callback = callback;
        }
    }
}
