/*
 * Base for named WebView features: each instance registers itself at construction and reports
 * itself enabled when its feature name appears in WebFeatureSet's supported set.
 */
package app.drataren;

import android.os.Build;

import java.util.HashSet;

public abstract class WebFeature implements Feature {
    // Every feature adds itself here when it is constructed.
    public static final HashSet registry = new HashSet();
    public final String featureName;
    public final String name;

    public WebFeature(String name, String featureName) {
        this.name = name;
        this.featureName = featureName;
        registry.add(this);
    }

    /**
     * The first call touches WebFeatureSet, which runs its one-time load of the factory's feature
     * names.
     */
    public boolean isEnabled() {
        HashSet hashSet = WebFeatureSet.supportedFeatures;
        String str = this.featureName;
        if (hashSet.contains(str)) {
            return true;
        }
        // Debug builds also accept the ":dev" variant of a feature.
        String buildType = Build.TYPE;
        // On user builds only the exact name counts, so "X:dev" alone leaves feature "X" off; on
        // "eng" or "userdebug" builds it turns it on.
        return ("eng".equals(buildType) || "userdebug".equals(buildType)) && hashSet.contains(str + ":dev");
    }

    public abstract boolean isSupportedOnDevice();
}
