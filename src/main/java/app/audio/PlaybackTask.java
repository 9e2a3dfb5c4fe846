/*
 * Runs one of two jobs, chosen by mode, and its fields take different types depending on that
 * mode. Mode 0 polls until an AudioPlayer's clip is neither waiting nor busy, then posts a
 * PlayerRunnable to the given Handler. Any other mode reads a MainFragment's canvas size. When
 * both sides are positive, it shows a wait indicator and starts a DecodeWorker setup using the
 * string held in handler; otherwise it hides the indicator.
 */
package app.audio;

import app.blur.ActionRunner;
import app.blur.ActivityCallback;
import app.blur.ProjectUpdateAction;
import app.decode.PlayerSetupTask;
import app.decode.DecodeWorker;
import app.decode.ResultCallback;
import app.editor.PlaybackCallback;
import app.export.FragmentActionHandler;
import app.support.PathCallback;

import kotlin.Pair;

import android.os.Handler;


import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

public final class PlaybackTask implements Runnable {
    public final Object target;
    public final Object handler;
    public final Object callback;
    public final int index;
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Wait until the clip is neither waiting nor busy before posting
                while (true) {
                    AudioClip audiosource = ((AudioPlayer)this.target).source;
                    boolean bl = audiosource.waiting | audiosource.busy;
                    if (!bl) break;
                    try {
                        // Polls every 50 ms. An interrupt is printed and polling goes on, so only
                        // the flags end the wait.
                        Thread.sleep(50L);
                        continue;
                    }
                    catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                        continue;
                    }
                }
                ((Handler)this.handler).post(new PlayerRunnable((AudioPlayer)this.target, this.index, (kotlin.jvm.functions.Function0)this.callback, 1));
                return;
            default:

                MainFragment mainFragment = (MainFragment)this.target;
                Pair p = mainFragment.getCanvasSize();
                int maskWidth = ((Number)p.getFirst()).intValue();
                int maskHeight = ((Number)p.getSecond()).intValue();
                // A canvas width or height of zero or less skips decoding and only hides the wait
                // indicator.
                if (maskWidth > 0 && maskHeight > 0) {
                    MainActivity activity = mainFragment.getMainActivity();
                    // In this mode handler holds a String and callback holds a
                    // FragmentActionHandler.
                    FragmentActionHandler handler = (FragmentActionHandler)this.callback;
                    ResultCallback onTextureCreatedListener = new ResultCallback(
                        handler,
                        11
                    );
                    activity.showPleaseWait();
                    DecodeWorker decodeWorker = new DecodeWorker();
                    decodeWorker.readyListener = new PathCallback(activity, (String)this.handler, onTextureCreatedListener, 3);
                    // All four listeners are set before PlayerSetupTask is posted to the worker's
                    // handler, so they are in place when it runs.
                    decodeWorker.resultCallback = new ActivityCallback(activity, 6);
                    decodeWorker.startListener = new ActionRunner(activity, 2);
                    decodeWorker.endListener = new ProjectUpdateAction(activity, decodeWorker, this.index, onTextureCreatedListener);
                    Integer width = maskWidth;
                    Integer height = maskHeight;
                    decodeWorker.workerHandler.post(new PlayerSetupTask(decodeWorker, activity, (String)this.handler, this.index, width, height, true, true));
                }
                else {
                    mainFragment.getMainActivity().hidePleaseWait();
                }
                return;
        }
    }

    /**
     * Argument order is target, handler, index, callback, mode.
     */
    public PlaybackTask(Object obj, Object obj2, int n, Object obj3, int n2) {
        this.mode = n2;
        this.target = obj;
        this.handler = obj2;
        this.index = n;
        this.callback = obj3;
    }
}
