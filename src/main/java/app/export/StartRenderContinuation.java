/*
 * Starts or reattaches to the background video render. It first shuts down in-app playback: it
 * sets Player.stopRequested, posts two DecodeTasks to the decode worker, drops the player
 * controller and clears the native audio sources. It then checks WorkManager for the unique work
 * "videoRenderedWorker". If that work is running, the fragment observes it; otherwise a new
 * one-time VideoRendererWorker request is built, observed and enqueued. The please-wait view is
 * hidden at the end in every case that completes.
 */
package app.export;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoRendererWorker;
import com.pellania.fragments.VideoRendererFragment;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import app.decode.DecodeTask;
import app.decode.DecodeWorker;
import app.decode.Player;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class StartRenderContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoRendererFragment fragment;

    public StartRenderContinuation(VideoRendererFragment videoRendererFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = videoRendererFragment;
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object obj) {
        StartRenderContinuation startRenderContinuationCreateCoroutine = (StartRenderContinuation) create((CoroutineScope) coroutineScope, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        startRenderContinuationCreateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartRenderContinuation(this.fragment, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoRendererFragment videoRendererFragment = this.fragment;
        MainActivity mainActivity = videoRendererFragment.getMainActivity();
        Player.stopRequested = true;
        DecodeWorker engine = mainActivity.getViewModel().playerController;
        if (engine != null) {
            // Task 5 goes to the worker handler and task 6 to the request handler. Both are
            // posted, not run, so they run after this method continues.
            engine.workerHandler.post(new DecodeTask(engine, 5));
            engine.requestHandler.post(new DecodeTask(engine, 6));
        }
        mainActivity.getViewModel().playerController = null;
        JNI.companion.setAudioSources(null);
        com.google.common.util.concurrent.ListenableFuture future = androidx.work.WorkManager.getInstance(videoRendererFragment.getMainActivity()).getWorkInfosForUniqueWork("videoRenderedWorker");
        Object workInfos;
        // future.get() blocks this coroutine until WorkManager answers. Any failure, including
        // interruption, is rethrown as a RuntimeException.
        try { workInfos = future.get(); } catch (Exception e) { throw new RuntimeException(e); }
        Intrinsics.checkNotNullExpressionValue(workInfos, "get(...)");
        // Only the first WorkInfo is checked. An empty list, or a first entry in any state other
        // than RUNNING, leads to a new request.
        UUID id = (!((Collection) workInfos).isEmpty() && ((androidx.work.WorkInfo) ((List) workInfos).get(0)).getState() == androidx.work.WorkInfo.State.RUNNING) ? ((androidx.work.WorkInfo) ((List) workInfos).get(0)).getId() : null;
        if (id != null) {
            VideoRendererFragment.observeWorkById(videoRendererFragment, androidx.work.WorkManager.getInstance(videoRendererFragment.getMainActivity()), id);
        } else {
            androidx.work.OneTimeWorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(VideoRendererWorker.class);
            builder.addTag("videoRenderedWorker");
            androidx.work.OneTimeWorkRequest request = builder.build();
            androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(videoRendererFragment.getMainActivity());
            // The id comes from the built request, so observation starts before the work is
            // enqueued.
            VideoRendererFragment.observeWorkById(videoRendererFragment, workManager, request.getId());
            e_2.putBooleanPref(videoRendererFragment.getMainActivity(), "key_rr", true);
            // REPLACE cancels any unfinished work under the same name and puts this request in its
            // place. "key_rr" is set to true before enqueueing.
            workManager.enqueueUniqueWork("videoRenderedWorker", androidx.work.ExistingWorkPolicy.REPLACE, e_2.toSingletonList(request));
        }
        videoRendererFragment.getMainActivity().hidePleaseWait();
        return Unit.INSTANCE;
    }
}
