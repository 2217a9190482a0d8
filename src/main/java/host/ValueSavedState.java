package host;

import android.os.Parcel;
import android.view.View;

/** A view's saved state with one value of its own, written after the super state; parcel.ParcelCreator kind 1 reads it. */
public class ValueSavedState extends View.BaseSavedState {
    public int savedValue;

    public ValueSavedState(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(savedValue);
    }
}
