package app.support;

import com.pellania.calrodor.MainActivity;

import app.decode.ResultCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callback for the video at path, its action fixed by the kind given at construction. Kind 3 is
 * the DecodeWorker's readyListener set by PlaybackTask: DecodeTask 2 (the video could not be
 * opened) and DecodeTask 0 (its decoder could not be configured) run it. It hides the wait
 * indicator, shows the failure toast and hands null to the result callback, whose
 * FragmentActionHandler (mode 6) then closes the editor.
 */
public final class PathCallback implements Function0 {
    public final MainActivity activity;
    public final String path;
    public final ResultCallback resultCallback;
    public final int kind;

    public PathCallback(MainActivity activity, String path, ResultCallback resultCallback, int kind) {
        this.activity = activity;
        this.path = path;
        this.resultCallback = resultCallback;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        activity.hidePleaseWait();
        activity.showToast();
        resultCallback.invoke(null);
        return Unit.INSTANCE;
    }
}
