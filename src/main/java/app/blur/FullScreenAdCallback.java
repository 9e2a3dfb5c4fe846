/*
 * Handles ad load and click events for the activity, with behaviour chosen by type. Type 0 acts
 * only on a failed load, releasing and dropping the held native ad and clearing nativeAdLoading.
 * Type 1 starts a native ad load whether its own ad loads or fails, and records clicks in AdState.
 */
package app.blur;

import app.ads.AdState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pellania.calrodor.MainActivity;

public final class FullScreenAdCallback extends AdListener {

    public final int type;
    public final MainActivity activity;

    public FullScreenAdCallback(MainActivity mainActivity, int i) {
        super();
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // AdListener
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                NativeAd lb = mainActivity.nativeAd;
                if (lb != null) {
                    // The old native ad is destroyed before its reference is dropped.
                    lb.destroy();
                }
                mainActivity.nativeAd = null;
                mainActivity.nativeAdLoading = false;
                return;
            default:
                this.activity.loadNativeAd();
                return;
        }
    }

    @Override // AdListener
    public void onAdLoaded() {
        switch (this.type) {
            case 1:
                this.activity.loadNativeAd();
                return;
            default:
                return;
        }
    }

    @Override // AdListener
    public void onAdClicked() {
        switch (this.type) {
            case 1:
                // A click clears the pending flag and marks the click in the static AdState
                // fields.
                AdState.adPending = false;
                AdState.adClicked = true;
                return;
            default:
                return;
        }
    }
}
