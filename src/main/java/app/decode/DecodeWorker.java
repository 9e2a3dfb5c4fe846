/*
 * Holds the threads and listener slots used by the decode jobs: a worker HandlerThread for
 * decoding, a second request HandlerThread, and a handler on the main looper for callbacks.
 * DecodeTask, SeekJob and SeekTask read the player and listeners from here, and a kind-4
 * DecodeTask writes hasSamples back.
 */
package app.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.blur.ActionRunner;
import app.blur.ActivityCallback;

import kotlin.jvm.internal.Intrinsics;

public final class DecodeWorker {
    /**
     * Starts true and is overwritten after each kind-4 DecodeTask.
     */
    public boolean hasSamples = true;
    public kotlin.jvm.functions.Function1 frameListener;
    public final Handler mainHandler;
    public ActionRunner startListener;
    public kotlin.jvm.functions.Function0 readyListener;
    public ActivityCallback resultCallback;
    public kotlin.jvm.functions.Function0 endListener;
    public final Handler requestHandler;
    public final HandlerThread requestThread;
    public final Handler workerHandler;
    public final HandlerThread workerThread;
    public Player player;

    public DecodeWorker() {
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        this.workerThread = handlerThread;
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "getLooper(...)");
        this.workerHandler = new Handler(looper);
        this.mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread2 = new HandlerThread("ReqHandlerThread");
        this.requestThread = handlerThread2;
        handlerThread2.start();
        Looper looper2 = handlerThread2.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper2, "getLooper(...)");
        this.requestHandler = new Handler(looper2);
    }

    /**
     * Posts a kind-7 DecodeTask, so the frame capture runs on the worker thread.
     */
    public final void postStateUpdate() {
        this.workerHandler.post(new DecodeTask(this, 7));
    }
}
