package host;

import android.os.Parcel;
import android.view.View;

/** A view's saved state with one value of its own, read after the super state (parcel.ParcelCreator kind 1). */
public class HostRegistry extends View.BaseSavedState {
    public int savedValue;

    public HostRegistry(Parcel source) {
        super(source);
    }
}
