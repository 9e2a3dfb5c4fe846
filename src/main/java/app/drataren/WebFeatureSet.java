/*
 * Builds the process-wide set of supported feature names once, from the provider factory's feature
 * list.
 */
package app.drataren;

import java.util.Arrays;
import java.util.HashSet;

public abstract class WebFeatureSet {
    public static final HashSet supportedFeatures;

    static {
        // Filled once, in the static initializer, when WebFeatureSet is first touched; later
        // changes to the factory's features are not seen here.
        supportedFeatures = new HashSet(Arrays.asList(androidx.webkit.internal.WebViewGlueCommunicator.getFactory().getWebViewFeatures()));
    }
}
