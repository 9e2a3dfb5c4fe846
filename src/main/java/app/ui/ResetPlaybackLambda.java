/*
 * A two-argument callable whose h method uses i to make a fresh copy bound to the same
 * AudioPlayerController, then runs that copy's m step at once. The m step calls f(false, false) on
 * the controller.
 */
package app.ui;

import kotlin.ResultKt;

public final class ResetPlaybackLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioPlayerController playback;

    public ResetPlaybackLambda(AudioPlayerController audioPlayerController, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.playback = audioPlayerController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        ResetPlaybackLambda resetPlaybackLambda = (ResetPlaybackLambda) create(coroutineScope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        resetPlaybackLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // A new instance per call keeps continuations from being shared between runs.
        return new ResetPlaybackLambda(playback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        playback.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}
