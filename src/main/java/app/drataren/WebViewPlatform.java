/*
 * Gathers static pass-throughs to WebView and TracingController calls that the platform added in
 * API 28, so callers reach them only behind their own SDK check.
 */
package app.drataren;

import android.os.Looper;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;

import androidx.webkit.internal.WebViewFeatureInternal;

public abstract class WebViewPlatform {
    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    public static boolean isTracing(TracingController tracingController) {
        return tracingController.isTracing();
    }

    public static void startTracing(TracingController tracingController, androidx.webkit.TracingConfig frameInfo) {
        WebViewFeatureInternal.getUnsupportedOperationException();
        throw null;
    }

    /**
     * Hands back the platform's result directly; the trace data is written to the given stream on
     * the given executor.
     */
    public static boolean stopTracing(TracingController tracingController, OutputStream outputStream, Executor executor) {
        return tracingController.stop(outputStream, executor);
    }

    public static Looper getWebViewLooper(WebView webView) {
        return webView.getWebViewLooper();
    }

    /**
     * The platform takes this suffix only before the first WebView is created in the process, so
     * callers must set it early.
     */
    public static void setDataDirectorySuffix(String str) {
        WebView.setDataDirectorySuffix(str);
    }
}
