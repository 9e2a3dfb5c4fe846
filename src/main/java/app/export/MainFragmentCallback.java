/*
 * Two-argument callback for the editor fragment, with behaviour chosen by kind. Kind 0 handles a
 * tap at x,y, kind 1 passes a ruler value on, and any other kind applies a volume ruler to one of
 * two tracks. Every branch returns Unit.
 */
package app.export;

import android.graphics.RectF;
import android.os.Handler;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.R;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.RulerDecimal;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class MainFragmentCallback implements Function2 {

    public final MainFragment fragment;
    public final int kind;

    public MainFragmentCallback(MainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0: {
                // Coordinates arrive as boxed Floats; any other type throws ClassCastException.
                float x = (Float) arg1;
                float y = (Float) arg2;
                MainFragment fragment = this.fragment;

                fragment.resetFlags();

                // In trim mode a tap only cancels the edit and never pauses playback.
                if (fragment.trimMode) {
                    fragment.cancelEdit();
                } else {
                    // Tap inside the video area
                    RectF rect = EditorViewModel.videoBounds;
                    boolean isOnVideo = rect.contains(x, y);

                    // Pauses only when the tap lands inside the shared videoBounds and editState
                    // is 0, passing DeferredAction kind 10 to run after the pause.
                    if (isOnVideo && fragment.editState == 0) {
                        fragment.getPlayer().stopPlayback(false, new DoneCallback(fragment, 10));
                    }
                }

                // Any tap also hides the vertical toolbar.
                if (fragment.getMainActivity().isToolbarVerVisible()) {
                    fragment.getMainActivity().setToolbarVerVisible(false);
                }

                return Unit.INSTANCE;
            }

            case 1: {
                // arg1 is the ruler, arg2 its value
                float value = (Float) arg2;
                MainFragment fragment = this.fragment;
                fragment.applyRulerValue(value);

                return Unit.INSTANCE;
            }

            default: {
                RulerDecimal rulerDecimal = (RulerDecimal) arg1;
                float progress = (Float) arg2;
                Intrinsics.checkNotNullParameter(rulerDecimal, "rulerDecimal");

                int id = rulerDecimal.getId();
                MainFragment fragment = this.fragment;

                // The volume ruler's id selects track1 and the voice waveform; every other ruler
                // id sets track2 and the music waveform. Progress is truncated, so 57.9 becomes
                // 57.
                if (id == R.id.volumeRulerDecimal || id == R.id.optsRuler1) {
                    EditorViewModel.track1Volume = (int) progress;
                    fragment.getVoiceTrack().getWaveform().invalidate();

                } else {
                    EditorViewModel.track2Volume = (int) progress;
                    fragment.getMusicTrack().getWaveform().invalidate();
                }

                // When resumeAfterSeek is set, pending handler work is cleared and
                // FragmentRunnable kind 3 is posted 100 ms later, so rapid ruler moves collapse
                // into one delayed pause. Otherwise the global volume is applied at once.
                if (fragment.resumeAfterSeek) {
                    Handler handler = fragment.handler;

                    if (handler == null) {
                        // A null handler throws here instead of failing later.
                        Intrinsics.throwUninitializedPropertyAccessException("handler");
                        throw null;
                    }

                    handler.removeCallbacksAndMessages((Object) null);
                    Handler handler2 = fragment.handler;

                    if (handler2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("handler");
                        throw null;
                    }

                    handler2.postDelayed(new FragmentRunnable(fragment, 3), 100L);

                } else {
                    ProjectUtils.applyGlobalVolume();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
