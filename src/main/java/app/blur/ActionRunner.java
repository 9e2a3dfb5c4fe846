/*
 * Runs one of several activity actions on the held MainActivity, with the action chosen by the
 * mode passed at construction. Modes 0 and 1 drive banner ad loading, 2 stops playback, 3 returns
 * a preferences object instead of Unit, and any other mode hides the banner.
 */
package app.blur;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import app.export.BaseFragment;

import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRunner implements Function0 {
    public final MainActivity activity;
    public final int mode;

    public ActionRunner(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Skips everything once the activity is finishing, so neither the gdpr_obtained
                // flag is stored nor a banner requested for a closing screen.
                if (!mainActivity.isFinishing()) {
                    com.bumptech.glide.e_2.putBooleanPref(mainActivity, "gdpr_obtained", true);
                    mainActivity.loadBannerAd();
                }
                return unit;
            case 1:
                AdView adView = mainActivity.adView;
                Intrinsics.checkNotNull(adView);
                // The listener is attached before loadAd so it is in place for the request's
                // callbacks; checkNotNull throws if adView was never set.
                adView.setAdListener(new FullScreenAdCallback(mainActivity, 1));
                Bundle bundle = new Bundle();
                bundle.putString("collapsible", "bottom");
                // A new random id is generated on every load, so each request carries its own
                // collapsible request id.
                bundle.putString("collapsible_request_id", UUID.randomUUID().toString());
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                AdRequest request = requestBuilder.build();
                AdView adView2 = mainActivity.adView;
                Intrinsics.checkNotNull(adView2);
                adView2.loadAd(request);
                return unit;
            case 2:
                BaseFragment baseFragment = mainActivity.currentFragment;
                MainFragment mainFragment = baseFragment instanceof MainFragment ? (MainFragment) baseFragment : null;
                if (mainFragment != null) {
                    mainFragment.getPlayer().stopPlayback(true, null);
                }
                return unit;
            case 3:
                // This is the only branch whose result is not Unit; it returns the filtersDefaults
                // preferences opened in private mode 0.
                return mainActivity.getSharedPreferences("filtersDefaults", 0);
            default:
                mainActivity.hideBannerAd();
                return unit;
        }
    }
}
