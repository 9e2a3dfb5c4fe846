package app.blur;

import T1.a_2;
import I1.k_2;
import com.pellania.calrodor.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback extends K1.a_2 {

    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // K1.a_2
    public final void b(k_2 error) {
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = null;
        mainActivity.interstitialLoading = false;
        Function0 action = mainActivity.pleaseWaitAction;
        if (action != null) {
            action.invoke();
        }
        mainActivity.pleaseWaitAction = null;
        mainActivity.interstitialAdTimestamp = System.currentTimeMillis();
    }

    @Override // K1.a_2
    public final void c(Object obj) {
        a_2 interstitialAd = (a_2) obj;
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
