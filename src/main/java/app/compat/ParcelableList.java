package app.compat;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;

/** The typed read of a bundle's parcelable list (API 33) under the picker's extras key. */
@RequiresApi(33)
public final class ParcelableList {
    public static ArrayList<Parcelable> getParcelableList(Bundle extras) {
        return extras.getParcelableArrayList(NPStringFog.decode(""), Parcelable.class);
    }
}
