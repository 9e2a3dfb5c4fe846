/*
 * Bundles several deferred Runnable actions into one class that switches on a kind code, as
 * MultiAction does. Kinds 0, 1, 2 and 17 forward a value to a layout, a frame listener or a font
 * callback, or wait for an audio source to go idle. Every other kind recomputes the normalised
 * rectangle that the video or background bitmap fills inside the preview, then redraws the player
 * screen. The rectangle lives in shared static state on BlurFrameRenderer and EditorViewModel.
 */
package app.editor;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import android.util.Size;
import androidx.work.impl.WorkDatabase;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.AudioClip;
import app.audio.AudioPlayer;
import app.blur.BlurFrameRenderer;
import app.decode.DecodeWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class MultiRunnable implements Runnable {
    /**
     * Kinds 0, 1, 2 and 17 have their own branches; any other value runs the preview layout
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Arguments come in the order first, kind, second.
     */
    public MultiRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((SoundTrackLayout) first).launchInFragment(((kotlin.jvm.functions.Function0) second));
            }
            return;

            case 1: {
                kotlin.jvm.functions.Function1 listener = ((DecodeWorker) first).frameListener;
                // With no frame listener set, the decoded bitmap is dropped.
                if (listener != null) {
                    listener.invoke(((Bitmap) second));
                }
            }
            return;
            case 2: {
                Typeface typeface = ((Typeface) second);
                ((androidx.core.content.res.ResourcesCompat.FontCallback) first).onFontRetrieved(typeface);
            }
            return;
            case 17: {
                AudioPlayer player;
                // Polls every 50 ms until the clip is neither waiting nor busy, blocking the
                // calling thread until then. Run it on a background thread. An interrupt is
                // printed and polling continues.
                while (true) {
                    player = (AudioPlayer) first;
                    AudioClip source = player.source;
                    boolean busy = source.busy;
                    if (!(source.waiting | busy)) {
                        break;
                    }
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) second;
                // The callback itself always runs on the UI thread.
                player.activity.runOnUiThread(() -> callback.invoke());
                return;
            }

        }
        MainFragment fragment = (MainFragment) first;
        kotlin.Pair res = fragment.getCanvasSize();
        fragment.getMainActivity();
        ((Number) res.getFirst()).intValue();
        ((Number) res.getSecond()).intValue();
        Size size = (Size) second;
        MainActivity.computeScaledRect(size.getWidth(), size.getHeight());
        // Clears any selection, because the preview geometry is about to change.
        EditorViewModel.selectionRect.setEmpty();
        EditorViewModel viewModel = fragment.getMainActivity().getViewModel();
        RectF previewRect = EditorViewModel.previewRect;
        // Normalises the preview so its shorter side is 1. For example, 1080x1920 gives iw 1 and
        // ih about 1.78.
        float h = Math.min(previewRect.width(), previewRect.height());
        float iw = previewRect.width() / h;
        float ih = previewRect.height() / h;

        if (viewModel.playerController != null) {
            RectF normRect = BlurFrameRenderer.normRect;
            // A rect pushed past the preview is pulled back by its overshoot plus a quarter of
            // that side. For example, iw 1 and left 1.5 give dx 0.5, so the rect shifts by -0.75
            // and left becomes 0.75.
            float dx = normRect.left - iw;
            float dy = normRect.top - ih;
            if (dx > 0.0F)
                normRect.offset(-(iw * 0.25F + dx), 0.0F);

            if (dy > 0.0F)
                normRect.offset(0.0F, -(ih * 0.25F + dy));

        }

        fragment.getMainActivity().prepareCanvas((int) previewRect.width(), (int) previewRect.height());
        if (fragment.getMainActivity().cacheBitmap != null) {
            // Fits the bitmap so it covers the preview. For a 1920x1080 bitmap (aspect about 1.78)
            // in a 1 by 1.78 preview, the width-based height of 0.5625 is too short. The height
            // becomes 1.78 and the width about 3.16.
            float minSide = Math.min(previewRect.width(), previewRect.height());
            float w = previewRect.width() / minSide;
            float heightRatio = previewRect.height() / minSide;
            Bitmap bitmap = fragment.getMainActivity().cacheBitmap;
            Intrinsics.checkNotNull(bitmap);
            float wf = (float) bitmap.getWidth();
            bitmap = fragment.getMainActivity().cacheBitmap;
            Intrinsics.checkNotNull(bitmap);
            float imAspect = wf / (float) bitmap.getHeight();
            float usedWidth = w;
            float usedHeight = w / imAspect;
            if (usedHeight < heightRatio) {
                usedHeight = heightRatio;
                usedWidth = heightRatio * imAspect;
            }

            // Centres the image; the offsets go negative when the image overflows. In the example
            // above, the left offset is (1 - 3.16) / 2, about -1.08.
            float offset = (w - usedWidth) / 2;
            heightRatio = (heightRatio - usedHeight) / 2;
            BlurFrameRenderer.normRect.set(offset, heightRatio, offset + usedWidth, heightRatio + usedHeight);
        } else if (BlurFrameRenderer.normRect.isEmpty()) {
            // Without a background image the video fills the preview
            BlurFrameRenderer.normRect.set(0.0F, 0.0F, iw, ih);
        }
        // The screen fits its rect to the frame rect just set
        fragment.getPlayer().getScreen().updateCanvasRect();
        fragment.getPlayer().refreshScreen(true);
    }
}
