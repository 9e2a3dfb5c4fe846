/*
 * Runs one of four render-screen actions for a VideoRendererFragment, chosen by variant. Variant 0
 * marks the render worker failed, stops native work, clears the paused flag and shows the
 * please-wait view. Variant 1 finishes the render and either shows the rating flow or returns to
 * the editor. Variant 2 returns to the editor directly. Any other value launches the worker.
 * Variants 0 and 1 both store 3 under the "rs" preference and in ratingStep.
 */
package app.export;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoRendererWorker;
import com.pellania.fragments.VideoRendererFragment;

import app.state.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RendererTaskAction implements Function0 {
    public final int variant;
    public final VideoRendererFragment fragment;

    public RendererTaskAction(VideoRendererFragment videoRendererFragment, int i) {
        this.variant = i;
        this.fragment = videoRendererFragment;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                VideoRendererFragment videoRendererFragment = this.fragment;
                // failed is set before stopIt so the worker treats the stop as a failure, and
                // paused is cleared so it does not stay held.
                VideoRendererWorker.failed = true;
                JNI.companion.stopIt(true);
                VideoRendererWorker.paused = false;
                e_2.putIntPref(videoRendererFragment.getMainActivity(), 3, "rs");
                videoRendererFragment.getMainActivity().ratingStep = 3;
                videoRendererFragment.getMainActivity().showPleaseWait();
                return Unit.INSTANCE;
            }
            case 1: {
                VideoRendererFragment videoRendererFragment = this.fragment;
                videoRendererFragment.getMainActivity().hidePleaseWait();
                videoRendererFragment.finished = true;
                e_2.putIntPref(videoRendererFragment.getMainActivity(), 3, "rs");
                videoRendererFragment.getMainActivity().ratingStep = 3;
                // Returns to the editor with a reload pending only when no rating prompt is shown;
                // if a prompt is shown, the fragment stays as it is.
                if (!videoRendererFragment.getMainActivity().showRatingIfNeeded()) {
                    AppState.needsReload = true;
                    videoRendererFragment.getMainActivity().returnToEditor();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                VideoRendererFragment videoRendererFragment = this.fragment;
                videoRendererFragment.getMainActivity().hidePleaseWait();
                // needsReload is set before returnToEditor so the editor reloads on return.
                AppState.needsReload = true;
                videoRendererFragment.getMainActivity().returnToEditor();
                return Unit.INSTANCE;
            }
            default:
                this.fragment.launchWorker();
                return Unit.INSTANCE;
        }
    }
}
