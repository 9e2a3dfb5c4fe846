package app.blur;

import I1.k_2;
import app.ads.AdState;
import com.google.android.gms.internal.ads.Lb;
import com.pellania.calrodor.MainActivity;

public final class FullScreenAdCallback extends I1.c_2 {

    public final int type;
    public final MainActivity activity;

    public FullScreenAdCallback(MainActivity mainActivity, int i) {
        super();
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // I1.c_2
    public final void c(k_2 error) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                Lb lb = mainActivity.nativeAd;
                if (lb != null) {
                    lb.e();
                }
                mainActivity.nativeAd = null;
                mainActivity.nativeAdLoading = false;
                return;
            default:
                this.activity.loadNativeAd();
                return;
        }
    }

    @Override // I1.c_2
    public void e() {
        switch (this.type) {
            case 1:
                this.activity.loadNativeAd();
                return;
            default:
                return;
        }
    }

    @Override // I1.c_2
    public void onAdClicked() {
        switch (this.type) {
            case 1:
                AdState.adPending = false;
                AdState.adClicked = true;
                return;
            default:
                return;
        }
    }
}
