/*
 * Holds fixed appearance settings for the login screen: visibility flags, sizes and margins,
 * colours, a theme style, and drawable and text names. Every field except helper is final and set
 * by its initializer, so all instances carry the same values. The string fields are produced
 * through NPStringFog.decode each time an instance is built.
 */
package login.ui;

import android.widget.ImageView;

import com.solretra.zfdcegdky.np.NPStringFog;

public class UiStyleConfig {
    /**
     * This is the only mutable field, and it starts as null.
     */
    public UiConfig helper;

    public final boolean fullScreen = true;
    public final boolean logoVisible = true;
    public final boolean protocolVisible = true;
    public final boolean checkboxVisible = true;
    public final boolean loginBtnEnabled = true;

    public final int titleHeight = 58;
    public final int titlePadding = 20;
    public final int numberTextSize = 36;
    public final int numberMarginTop = 46;
    public final int numberMarginBottom = 46;
    public final int numberMaxWidth = 254;
    
    public final int protocolTextSize = 9;
    /**
     * Colours are stored as signed ARGB ints, so opaque colours are negative: -10066330 is
     * 0xFF666666.
     */
    public final int protocolColor = -10066330;
    public final int linkColor = -16007674;
    public final int privacyTextSize = 9;

    public final int checkboxSize = -1;
    public final int checkboxMargin = -1;
    public final int checkboxTextSize = 15;

    public final int sloganColor = -16742704;
    public final int sloganTextSize = 18;
    public final String sloganText = NPStringFog.decode("");

    public final int logoWidth = -1;
    public final int logoHeight = -1;
    public final int logoMarginTop = -1;
    // the logo's offsets from the page's left and bottom edges (MultiTaskRunnable kind 9); -1: not set
    public final int offsetX = -1;
    public final int offsetBottom = -1;

    public final int loginBtnHeight = 52;
    public final int loginBtnWidth = 52;
    public final int loginBtnMarginTop = 30;
    
    public final int buttonHeight = 184;
    public final int buttonTextColor = -16742704;
    public final int buttonMarginTop = 12;

    public final int statusBarColor = -1;
    public final int buttonBackground = -1;
    /**
     * This holds a platform style resource id rather than a colour or size.
     */
    public final int themeStyle = android.R.style.Theme_Translucent_NoTitleBar;

    public final int logoIcon = -1;
    public final int checkboxIcon = -1;
    public final int privacyColor = -1;

    public final String checkboxText = NPStringFog.decode("");
    // drawable resource names for the checked and unchecked protocol box
    public final String checkedImageName = NPStringFog.decode("");
    public final String uncheckedImageName = NPStringFog.decode("");
    public final String privacyText = NPStringFog.decode("");
    public final String brandText = NPStringFog.decode("");
    public final String protocolLinkText = NPStringFog.decode("");

    public final int protocolMarginTop = 10;

    public UiStyleConfig() {
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
    }
}
