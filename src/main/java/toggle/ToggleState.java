package toggle;

import android.os.Parcel;
import android.view.View;

/** A view's saved state with whether it is on, read after the super state (parcel.ParcelCreator kind 19). */
public class ToggleState extends View.BaseSavedState {
    public boolean enabled;

    public ToggleState(Parcel source) {
        super(source);
    }
}
