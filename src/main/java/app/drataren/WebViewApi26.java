/*
 * Holds static pass-throughs to WebView and WebSettings methods that the platform added in API 26.
 * Callers must check the SDK level first, as AlgorithmicDarkeningFeature does before
 * getCurrentWebViewPackage.
 */
package app.drataren;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class WebViewApi26 {
    /**
     * Returns the platform's view of the current WebView package; the caller handles a null
     * result.
     */
    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static boolean isSafeBrowsingEnabled(WebSettings webSettings) {
        return webSettings.getSafeBrowsingEnabled();
    }

    public static void setSafeBrowsingEnabled(WebSettings webSettings, boolean enabled) {
        webSettings.setSafeBrowsingEnabled(enabled);
    }

    public static WebChromeClient getChromeClient(WebView webView) {
        return webView.getWebChromeClient();
    }

    public static WebViewClient getViewClient(WebView webView) {
        return webView.getWebViewClient();
    }
}
