package app.blur;

import com.pellania.calrodor.MainActivity;

public final class AdsInitConfig {
    public final MainActivity activity;
    public final ActionRunner listener;

    public AdsInitConfig(MainActivity mainActivity, ActionRunner actionRunner) {
        this.activity = mainActivity;
        this.listener = actionRunner;
    }
}
