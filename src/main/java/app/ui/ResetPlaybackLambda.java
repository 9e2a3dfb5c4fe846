/*
 * A two-argument callable whose h method uses i to make a fresh copy bound to the same
 * AudioPlayerController, then runs that copy's m step at once. The m step calls f(false, false) on
 * the controller.
 */
package app.ui;

import a.a_2;

public final class ResetPlaybackLambda extends L3.f_2 implements T3.p_2 {
    public final AudioPlayerController playback;

    public ResetPlaybackLambda(AudioPlayerController audioPlayerController, J3.d_2 continuation) {
        super(2, continuation);
        this.playback = audioPlayerController;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        e4.w_2 coroutineScope = (e4.w_2) obj;
        ResetPlaybackLambda resetPlaybackLambda = (ResetPlaybackLambda) i((J3.d_2) obj2, coroutineScope);
        F3.n_2 unit = F3.n_2.a;
        resetPlaybackLambda.m(unit);
        return unit;
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        // A new instance per call keeps continuations from being shared between runs.
        return new ResetPlaybackLambda(playback, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a_2.T(obj);
        playback.f(false, false);
        return F3.n_2.a;
    }
}
