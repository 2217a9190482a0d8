package login.ui;

// The carrier login page's look, as the China Mobile client reads it (copied from UiStyleConfig).
public class ConfigSnapshot {
    public int logoWidth;
    public int titleHeight;
    public int titlePadding;
    public int logoHeight;
    public int logoMarginTop;
    public boolean logoVisible;
    public int sloganTextSize;
    public int sloganColor;
    public int buttonHeight;
    public int buttonMarginTop;
    public int buttonTextColor;
    public int buttonBackground;
    public int checkboxSize;
    public int checkboxMargin;
    public String checkboxText;
    public boolean checkboxVisible;
    public int checkboxTextSize;
    public int checkboxIcon;
    public String privacyText;
    public int privacyColor;
    public int numberTextSize;
    public int numberMarginTop;
    public int numberMarginBottom;
    public int numberMaxWidth;
    public UiConfig helper;
    public String sloganText;
    public String brandText;
    public int privacyTextSize;
    public int protocolTextSize;
    public boolean protocolLinkText;
    public String protocolVisible;
    public int protocolMarginTop;
    public int protocolColor;
    public int linkColor;
    public int loginBtnHeight;
    public int loginBtnWidth;
    public int loginBtnMarginTop;
    public boolean loginBtnEnabled;
    public int statusBarColor;
    public int themeStyle;
    public boolean fullScreen;
}
