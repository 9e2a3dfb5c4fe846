/*
 * Records the outcome of an interstitial ad load on the activity. Success and failure end the same
 * way: the loading flag is cleared, pleaseWaitAction is run once and cleared, and the load time is
 * stamped. They differ only in whether interstitialAd holds the new ad or null.
 */
package app.blur;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pellania.calrodor.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // InterstitialAdLoadCallback
    public final void onAdFailedToLoad(LoadAdError error) {
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = null;
        mainActivity.interstitialLoading = false;
        // The waiting action also runs on failure, so whatever waits on the load goes on even
        // without an ad.
        Function0 action = mainActivity.pleaseWaitAction;
        if (action != null) {
            action.invoke();
        }
        mainActivity.pleaseWaitAction = null;
        // The timestamp is taken after the waiting action has run and been cleared.
        mainActivity.interstitialAdTimestamp = System.currentTimeMillis();
    }

    @Override // InterstitialAdLoadCallback
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = interstitialAd;
        mainActivity.interstitialLoading = false;
        Function0 action = mainActivity.pleaseWaitAction;
        if (action != null) {
            action.invoke();
        }
        mainActivity.pleaseWaitAction = null;
        mainActivity.interstitialAdTimestamp = System.currentTimeMillis();
    }
}
