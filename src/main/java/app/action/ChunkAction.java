/*
 * Records a before/after pair for one of three kinds of edit and swaps between them on undo and
 * redo. Mode 0 holds two TrackSet chunks for a sound track. Mode 1 holds two Shape objects and
 * reselects one in the main fragment. Mode 2 holds two lists and hands one to a RefreshChunkJob
 * coroutine launched in the main fragment's lifecycle scope. Undo restores prevItem and redo
 * restores newItem. Each branch does nothing when the layout or fragment it needs is not
 * available.
 */
package app.action;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwnerKt;

import app.audio.TrackSet;
import overlay.Shape;
import app.export.BaseFragment;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import kotlinx.coroutines.BuildersKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ChunkAction extends EditAction {
    /**
     * Typed per mode: TrackSet in mode 0, Shape in mode 1 and ArrayList in mode 2. prevItem
     * follows the same rule.
     */
    public final Object newItem;
    public final int mode;
    public final Object prevItem;

    /**
     * Mode 0 constructor; both chunks must be non-null, and the Kotlin intrinsics throw if either
     * one is null.
     */
    public ChunkAction(MainActivity mainActivity, TrackSet trackSet, TrackSet trackSet2, int i) {
        super(mainActivity, null, (Shape) null, i, 6);
        this.mode = 0;
        Intrinsics.checkNotNullParameter(trackSet, "prevChunk");
        Intrinsics.checkNotNullParameter(trackSet2, "currChunk");
        this.prevItem = trackSet;
        this.newItem = trackSet2;
    }

    @Override // app.action.EditAction
    public final void redo() {
        BaseFragment baseFragment2;
        switch (this.mode) {
            case 0:
                // An empty previous chunk means there was nothing to replace, so redo loads the
                // new chunk rather than replacing one.
                if (((List) ((TrackSet) this.prevItem).sources).isEmpty()) {
                    SoundTrackLayout layout = getTrackLayout();
                    if (layout != null) {
                        layout.loadChunkAsync((TrackSet) this.newItem);
                        return;
                    }
                    return;
                }
                SoundTrackLayout layout2 = getTrackLayout();
                if (layout2 != null) {
                    layout2.replaceChunkAsync((TrackSet) this.newItem);
                    return;
                }
                return;
            case 1:
                MainFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.setSelectedElement((Shape) this.newItem, true);
                    return;
                }
                return;
            default:
                // The fragment is read from the activity on every call, and the job is launched
                // only if the current fragment is a MainFragment.
                MainActivity mainActivity = this.activity;
                if (mainActivity != null) {
                    baseFragment2 = mainActivity.currentFragment;
                } else {
                    baseFragment2 = null;
                }
                MainFragment mainFragment = baseFragment2 instanceof MainFragment ? (MainFragment) baseFragment2 : null;
                if (mainFragment != null) {
                    // CoroutineStart.DEFAULT with an empty context schedules the job in the
                    // fragment's lifecycle scope instead of running it inline, so redo returns
                    // before the chunks are applied.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshChunkJob(this, mainFragment, this.newItem, null));
                    return;
                }
                return;
        }
    }

    /**
     * Mode 1 clears the inherited filter. Mode 2 clears the activity, which turns any later mode 2
     * redo or undo into a no-op. Mode 0 keeps everything.
     */
    @Override // app.action.EditAction
    public void detach() {
        switch (this.mode) {
            case 1:
                this.filter = null;
                return;
            case 2:
                this.activity = null;
                return;
            default:
                return;
        }
    }

    @Override // app.action.EditAction
    public final void undo() {
        EditAudioFragment editAudioFragment;
        SoundTrackLayout layout2;
        BaseFragment baseFragment;
        BaseFragment baseFragment2;
        switch (this.mode) {
            case 0:
                // When the previous chunk was empty there is no earlier chunk to put back. Undo
                // instead calls applyFilterToTrack(layout, false) on the current
                // EditAudioFragment, if one is showing.
                if (((List) ((TrackSet) this.prevItem).sources).isEmpty()) {
                    MainActivity mainActivity = this.activity;
                    editAudioFragment = null;
                    if (mainActivity != null) {
                        baseFragment = mainActivity.currentFragment;
                    } else {
                        baseFragment = null;
                    }
                    if (baseFragment instanceof EditAudioFragment) {
                        editAudioFragment = (EditAudioFragment) baseFragment;
                    }
                    if (editAudioFragment != null && (layout2 = getTrackLayout()) != null) {
                        editAudioFragment.applyFilterToTrack(layout2, false);
                        return;
                    }
                    return;
                }
                // Otherwise the previous chunk is swapped back in asynchronously, the mirror of
                // redo's replace.
                SoundTrackLayout layout4 = getTrackLayout();
                if (layout4 != null) {
                    layout4.replaceChunkAsync((TrackSet) this.prevItem);
                    return;
                }
                return;
            case 1:
                MainFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.setSelectedElement((Shape) this.prevItem, true);
                    return;
                }
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                if (mainActivity2 != null) {
                    baseFragment2 = mainActivity2.currentFragment;
                } else {
                    baseFragment2 = null;
                }
                MainFragment mainFragment = baseFragment2 instanceof MainFragment ? (MainFragment) baseFragment2 : null;
                if (mainFragment != null) {
                    // Same launch as in redo, but carrying prevItem.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshChunkJob(this, mainFragment, this.prevItem, null));
                    return;
                }
                return;
        }
    }

    /** Kind 2: makes the given chunk list the video's thumbnails and redraws the strip. */
    public final void applyChunks(MainFragment mainFragment, Object chunks) {
        // The thumbnail list is cleared and refilled in place, so any other holder of that same
        // list sees the new contents; chunks must be a Collection. Trims are reloaded before
        // thumbnail positions are updated, and saveChanges is a static flag, not a per-instance
        // one.
        EditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
        ArrayList thumbnails = viewModel.vidThumbnails;
        thumbnails.clear();
        thumbnails.addAll((Collection) chunks);
        viewModel.reloadTrims();
        viewModel.updateThumbnailPositions();
        mainFragment.onThumbnailsReady(true);
        EditorViewModel.saveChanges = true;
    }

    /**
     * Mode 1 constructor for a shape change; both shapes must be non-null, and the int passed to
     * super is 0.
     */
    public ChunkAction(MainActivity mainActivity, Shape shape, Shape shape2) {
        super(mainActivity, null, (Shape) null, 0, 14);
        this.mode = 1;
        Intrinsics.checkNotNullParameter(shape, "prevPath");
        Intrinsics.checkNotNullParameter(shape2, "newPath");
        this.prevItem = shape;
        this.newItem = shape2;
    }

    /**
     * Mode 2 constructor; the lists are stored as given with no null check, through the
     * four-argument EditAction constructor.
     */
    public ChunkAction(MainActivity mainActivity, ArrayList arrayList, ArrayList arrayList2) {
        super(mainActivity, null, (Shape) null, 0);
        this.mode = 2;
        this.prevItem = arrayList;
        this.newItem = arrayList2;
    }
}
