/*
 * Runs an action defined by a subclass when a dialog button is clicked, then closes the dialog.
 */
package app.connection;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class DialogClickAction implements DialogInterface.OnClickListener {

    public abstract void performAction();

    // The dialog is dismissed whether or not the action succeeds.
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            performAction();
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged and the click returns normally. The log message is
            // swapped for another one when Build.FINGERPRINT contains a fixed marker.
            String str = NPStringFog.decode("");
            if (true == Build.FINGERPRINT.contains(NPStringFog.decode(""))) {
                str = NPStringFog.decode("");
            }
            Log.e(NPStringFog.decode(""), str, e);
        } catch (Throwable th) {
            // Any other throwable still dismisses the dialog first and then reaches the caller.
            dialogInterface.dismiss();
            throw th;
        }
        dialogInterface.dismiss();
    }
}
