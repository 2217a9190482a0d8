/*
 * Keeps several views of the auth activity in step with a compound button's check state. Checking
 * shows the image in activity.O, enables activity.c, sets activity.p's background to the drawable
 * named by activity.L.checkedImageName and rebuilds its content description with activity.z
 * appended. Unchecking hides that image, enables activity.c only if activity.m() returns true, and
 * applies the unchecked drawable and description instead.
 */
package login.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.solretra.zfdcegdky.np.NPStringFog;

import app.config2.SecurePrefs;

public final class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GenLoginAuthActivity activity;
    
    public ProtocolCheckListener(GenLoginAuthActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Calling getClass on L throws NullPointerException when L is null, and that happens
        // before any view is changed.
        this.activity.L.getClass();
        
        ImageView checkMark;
        if(isChecked) {
            checkMark = activity.O;
            if(checkMark != null) {
                checkMark.setVisibility(View.VISIBLE);
            }
            
            activity.c.setEnabled(true);
            
            // The drawable is looked up by its configured name through SecurePrefs.getResourceId.
            // If the lookup or setting the background throws, a fixed fallback name is used
            // instead.
            try {
                activity.p.setBackgroundResource(SecurePrefs.getResourceId(activity, activity.L.checkedImageName));
            }
            catch(Exception e) {
                activity.p.setBackgroundResource(SecurePrefs.getResourceId(activity, NPStringFog.decode("")));
            }
            
            StringBuilder checkedDescription = new StringBuilder(NPStringFog.decode(""));
            checkedDescription.append(activity.z);
            activity.p.setContentDescription(checkedDescription.toString());
        }
        else {
            checkMark = activity.O;
            if(checkMark != null) {
                checkMark.setVisibility(View.INVISIBLE);
            }
            
            // Unlike the checked branch, which always enables activity.c, this branch takes the
            // enabled state from activity.m().
            activity.c.setEnabled(activity.m());
            
            try {
                activity.p.setBackgroundResource(SecurePrefs.getResourceId(activity, activity.L.uncheckedImageName));
            }
            catch(Exception e) {
                activity.p.setBackgroundResource(SecurePrefs.getResourceId(activity, NPStringFog.decode("")));
            }

            StringBuilder uncheckedDescription = new StringBuilder(NPStringFog.decode(""));
            uncheckedDescription.append(activity.z);
            activity.p.setContentDescription(uncheckedDescription.toString());
        }
    }
}
