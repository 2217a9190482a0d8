package io.flutter.plugins.webviewflutter;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Stand-in for the webview_flutter plug-in's WebViewClient proxy (a Flutter plug-in, not served here): only the two
 * steps that app.dispatch2.SwitchRunnable (kinds 15 and 16) runs. Each hands a WebView event to the Dart side through
 * the plug-in's generated API; the stand-in engine runs no Dart, so each does nothing.
 */
public class WebViewClientProxyApi {
    public static class WebViewClientImpl {
        public static void e(WebViewClientImpl client, WebView view, WebResourceRequest request) {
        }

        public static void s(WebViewClientImpl client, WebView view, ClientCertRequest request) {
        }
    }
}
