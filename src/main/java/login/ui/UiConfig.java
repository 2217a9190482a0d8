package login.ui;

// Hooks of the login page's theme: what the page does on the back key.
public interface UiConfig {
    void onBackPressed();
}
