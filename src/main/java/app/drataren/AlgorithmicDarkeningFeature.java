/*
 * Decides whether the algorithmic darkening WebView feature may be used: besides the base name
 * check, on API 26 through 28 it requires the installed WebView's major version to be at least
 * 105. The package comes from WebViewApi26 on API 26 and later, otherwise from WebViewPackages.
 * The device check is separate and needs API 33.
 */
package app.drataren;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.webkit.WebViewCompat;

public final class AlgorithmicDarkeningFeature extends WebFeature {
    public final Pattern versionPattern;

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
        // Matches only the digits at the very start of the version name.
        this.versionPattern = Pattern.compile("\\A\\d+");
    }

    @Override
    public boolean isEnabled() {
        PackageInfo packageInfo;
        // The version check runs only when the base check passes and the SDK is below 29;
        // otherwise the base result decides alone.
        if (super.isEnabled() && Build.VERSION.SDK_INT < 29) {
            packageInfo = WebViewCompat.getCurrentLoadedWebViewPackage();
            if (packageInfo == null) {
                return false;
            }
            // Older platforms need a WebView whose major version is at least 105.
            Matcher matcher = this.versionPattern.matcher(packageInfo.versionName);
            // "105.0.1" yields 105 and enables the feature, "104.2" yields 104 and disables it,
            // and a name starting with a non-digit fails find and disables it.
            return matcher.find() && Integer.parseInt(packageInfo.versionName.substring(matcher.start(), matcher.end())) >= 105;
        }
        return super.isEnabled();
    }

    @Override
    public boolean isSupportedOnDevice() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
