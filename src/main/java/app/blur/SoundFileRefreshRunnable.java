/*
 * A Runnable whose type picks one of two refreshes on the given target. Type 0 treats the target
 * as a PlayerController: it prepares the activity canvas at the shared preview rect's size and
 * updates the timeline. Any other type treats the target as a SoundFilesFragment and notifies the
 * adapter for every clip whose source index equals soundFileId.
 */
package app.blur;

import android.graphics.RectF;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioClip;
import app.export.BaseFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.SoundFilesFragment;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class SoundFileRefreshRunnable implements Runnable {
    public final int type;
    public final Object target;
    /**
     * In the fragment branch this is the source index to match; in the player branch it is passed
     * to computeScaledRect together with progress.
     */
    public final int soundFileId;
    /**
     * In the fragment branch, 100 means a full item rebind and other values send a payload update.
     */
    public final int progress;

    public SoundFileRefreshRunnable(int soundFileId, int progress, int type, Object target) {
        this.type = type;
        this.target = target;
        this.soundFileId = soundFileId;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                PlayerController controller = (PlayerController) target;
                ((ConstraintLayout) controller.getBinding().mainLayout).getWidth();
                ((ConstraintLayout) controller.getBinding().mainLayout).getHeight();
                BaseFragment fragment = controller.fragment;
                com.bumptech.glide.e_2.dpToPx(60, fragment.getMainActivity());
                RectF previewRect = EditorViewModel.previewRect;
                // computeScaledRect is only called when the shared static rect is empty; otherwise
                // the rect's current size is used as it is.
                if (previewRect.isEmpty()) {
                    fragment.getMainActivity();
                    MainActivity.computeScaledRect(soundFileId, progress);
                }
                // Width and height are truncated to int, so 359.8 by 640.0 becomes 359 by 640.
                fragment.getMainActivity().prepareCanvas((int) previewRect.width(), (int) previewRect.height());
                controller.getScreen().updateTimeline();
                break;

            default:
                SoundFilesFragment fragment1 = (SoundFilesFragment) target;
                boolean longProcess = progress == 100;
                ArrayList arrayList = fragment1.soundFilesSorted;
                // The list and the adapter must be initialised before this runs, or an
                // UninitializedPropertyAccessException is thrown.
                if (arrayList == null) { Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted"); throw null;}

                for (int i = 0, size = arrayList.size(); i < size; i++) {
                    ArrayList arrayList1 = fragment1.soundFilesSorted;
                    if (arrayList1 == null) { Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted"); throw null; }

                    Object get = arrayList1.get(i);
                    Intrinsics.checkNotNullExpressionValue(get, "get(...)");
                    // Every matching clip is notified, not only the first, because the loop never
                    // breaks.
                    if (((AudioClip) get).sourceIndex == soundFileId) {
                        if (longProcess) {
                            RecyclerView.Adapter adapter = fragment1.adapter;
                            if (adapter == null) { Intrinsics.throwUninitializedPropertyAccessException("adapter"); throw null; }
                            adapter.notifyItemChanged(i);
                        } else {
                            RecyclerView.Adapter adapter2 = fragment1.adapter;
                            if (adapter2 == null) { Intrinsics.throwUninitializedPropertyAccessException("adapter"); throw null; }
                            // RecyclerView hands this payload to onBindViewHolder's payload list,
                            // so the holder can update partly instead of fully rebinding.
                            adapter2.notifyItemChanged(i, fragment1.lock);
                        }
                    }
                }
                return;
        }
    }
}
