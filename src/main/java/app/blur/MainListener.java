/*
 * Serves MainActivity as a result callback, a search close listener and a native ad load listener
 * at once.
 */
package app.blur;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pellania.calrodor.MainActivity;
import app.export.BaseFragment;

public final class MainListener implements ActivityResultCallback, SearchView.OnCloseListener, NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public MainListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        Boolean granted = (Boolean) obj;
        // Only a true result acts; the current fragment, if any, is switched to tab 0.
        if (granted) {
            BaseFragment baseFragment = this.activity.currentFragment;
            if (baseFragment != null) {
                baseFragment.onTabSelected(0);
            }
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd lb) {
        NativeAd lb2 = this.activity.nativeAd;
        if (lb2 != null) {
            // The previous ad is destroyed before being replaced, so the activity holds at most
            // one loaded native ad.
            lb2.destroy();
        }
        this.activity.nativeAd = lb;
        this.activity.nativeAdTimestamp = System.currentTimeMillis();
        this.activity.nativeAdLoading = false;
    }

    @Override
    public boolean onClose() {
        this.activity.toggleSearch(false);
        // Returning true tells SearchView the close was handled, overriding its default clearing
        // and collapsing.
        return true;
    }
}
