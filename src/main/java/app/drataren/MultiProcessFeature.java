/*
 * Reports the multi-process WebView feature as enabled only when the base check passes, the
 * framework reports MULTI_PROCESS support, and the provider statics say multi-process is on.
 */
package app.drataren;

import androidx.webkit.WebViewCompat;

import androidx.webkit.WebViewFeature;

public final class MultiProcessFeature extends FrameInfo {
    public MultiProcessFeature(String name, String featureName, int version) {
        super(name, featureName, version);
    }

    @Override
    public boolean isEnabled() {
        // The && order means the statics are queried only after the first two checks have passed.
        return super.isEnabled() && WebViewFeature.isFeatureSupported("MULTI_PROCESS") && isMultiProcessEnabled();
    }

    /**
     * Throws UnsupportedOperationException instead of returning false when the framework feature
     * is off, so callers must check support first.
     */
    private static boolean isMultiProcessEnabled() {
        return WebViewCompat.isMultiProcessEnabled();
    }
}
