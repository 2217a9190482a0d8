package toggle;

import android.os.Parcel;
import android.view.View;

/** A view's saved state with whether it is on, written after the super state; parcel.ParcelCreator kind 19 reads it. */
public class ToggleState extends View.BaseSavedState {
    public boolean enabled;

    public ToggleState(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte) (enabled ? 1 : 0));
    }
}
