package app.blur;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pellania.calrodor.MainActivity;

public final class AdsInitConfig implements OnInitializationCompleteListener {
    public final MainActivity activity;
    public final ActionRunner listener;

    public AdsInitConfig(MainActivity mainActivity, ActionRunner actionRunner) {
        this.activity = mainActivity;
        this.listener = actionRunner;
    }

    /** The SDK is ready: run the listener (it loads the banner) unless the activity is going away. */
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        if (!this.activity.isFinishing()) {
            this.listener.invoke();
        }
    }
}
