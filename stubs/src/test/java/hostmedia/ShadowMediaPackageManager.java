// Host stand-in (Robolectric, not app code): the device's package manager knowing the system's media provider, so
// that the first use of authority "media" creates and registers hostmedia.MediaProvider (Robolectric's content
// resolver asks resolveContentProvider for an authority it doesn't know yet).
package hostmedia;

import android.app.ApplicationPackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowMediaPackageManager extends ShadowApplicationPackageManager {
    @Override
    @Implementation
    protected ProviderInfo resolveContentProvider(String name, int flags) {
        if (!"media".equals(name)) return super.resolveContentProvider(name, flags);
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        info.name = MediaProvider.class.getName();
        info.packageName = "com.android.providers.media.module";
        info.exported = true;
        return info;
    }
}
