/*
 * Bundles several edits into one undoable step, in one of two modes fixed by the constructor. In
 * mode 1 the list holds EditAction objects. Redo runs them first to last, while undo and detach
 * walk them last to first, so each step is reversed in the opposite order it was applied. In mode
 * 0 the list holds Filter objects for one sound track. Redo re-adds them all to the track layout,
 * and undo pulls them back out of the track's FilterTimeline, then refreshes waveform, totals,
 * zoom and playback view. Both mode 0 paths do nothing when getTrackLayout() returns null.
 */
package app.action;

import kotlin.jvm.internal.Intrinsics;

import com.pellania.audio.WaveformView;
import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.FilterTimeline;

import audio.segment.CutFilter;
import audio.segment.Filter;
import audio.segment.SilenceFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ActionGroup extends EditAction {
    /**
     * The element type depends on mode: Filter instances when mode is 0 and EditAction instances
     * otherwise. The casts in redo, undo and detach rely on this.
     */
    public final List actions;
    public final int mode;

    /**
     * Builds a group of child actions (mode 1) with no activity attached; the int is passed
     * straight to the EditAction constructor.
     */
    public ActionGroup(List list, int i) {
        super(null, null, null, i, 7);
        this.mode = 1;
        this.actions = list;
    }

    @Override // app.action.EditAction
    public final void redo() {
        switch (this.mode) {
            case 0:
                SoundTrackLayout layout = getTrackLayout();
                if (layout != null) {
                    // Mode 0 is set only by the constructor that takes an ArrayList, so this cast
                    // holds.
                    ArrayList<Filter> arrayList = (ArrayList) this.actions;
                    layout.clearWaveformFilters();
                    for (Filter filter : arrayList) {
                        layout.addFilter(filter);
                    }
                    // After all filters are added, the timeline's active set is recomputed, then
                    // filter drawing, envelope and playback view are refreshed in that order.
                    FilterTimeline filterTimeline = layout.getSoundTrack();
                    Intrinsics.checkNotNull(filterTimeline);
                    filterTimeline.updateActiveFilters();
                    layout.redrawWaveformFilters();
                    layout.updateEnvelopePath();
                    layout.refreshPlaybackView();
                    return;
                }
                return;
            default:
                // Children are replayed in list order, so [a, b, c] redoes a, then b, then c.
                for (EditAction deferredAction : (List<EditAction>) this.actions) {
                    deferredAction.redo();
                }
                return;
        }
    }

    @Override // app.action.EditAction
    public final void detach() {
        switch (this.mode) {
            case 0:
                this.filter = null;
                return;
            default:
                List list2 = this.actions;
                // Detaches children from last to first, mirroring undo.
                for (int size2 = ((Collection) this.actions).size() - 1; size2 >= 0; size2--) {
                    ((EditAction) list2.get(size2)).detach();
                }
                return;
        }
    }

    @Override // app.action.EditAction
    public final void undo() {
        switch (this.mode) {
            case 0:
                // Works on a reversed copy so the stored list keeps its order for a later redo;
                // filters are removed last-added first.
                ArrayList arrayList = new ArrayList((ArrayList) this.actions);
                Collections.reverse(arrayList);
                SoundTrackLayout layout2 = getTrackLayout();
                if (layout2 != null) {
                    layout2.clearWaveformFilters();
                    Iterator it = arrayList.iterator();
                    boolean z = false;
                    boolean z2 = false;
                    while (it.hasNext()) {
                        Filter filter = (Filter) it.next();
                        FilterTimeline filterTimeline = layout2.getSoundTrack();
                        Intrinsics.checkNotNull(filterTimeline);
                        filterTimeline.filters.remove(filter);
                        // Records whether any removed filter was a SilenceFilter or a CutFilter;
                        // only those kinds trigger the extra refreshes below.
                        z = z || (filter instanceof SilenceFilter);
                        z2 = z2 || (filter instanceof CutFilter);
                        layout2.releaseFilter(filter);
                    }
                    FilterTimeline filterTimeline2 = layout2.getSoundTrack();
                    Intrinsics.checkNotNull(filterTimeline2);
                    filterTimeline2.updateActiveFilters();
                    // After a silence filter is removed, both cached height arrays are dropped and
                    // rebuilt before the trim totals are recomputed.
                    if (z) {
                        WaveformView waveform = layout2.getWaveform();
                        waveform.mHeightsAtThisZoomLevel = null;
                        waveform.baseHeights = null;
                        waveform.refreshHeights();
                        layout2.updateTrimFilterTotals();
                    }
                    if (z2) {
                        layout2.refreshSoundTrack();
                    }
                    layout2.redrawWaveformFilters();
                    FilterTimeline filterTimeline3 = layout2.getSoundTrack();
                    Intrinsics.checkNotNull(filterTimeline3);
                    // Sample count and total length are recomputed after all removals, and only
                    // then are zoom bounds, envelope and playback view refreshed.
                    filterTimeline3.updateSampleCount();
                    FilterTimeline filterTimeline4 = layout2.getSoundTrack();
                    Intrinsics.checkNotNull(filterTimeline4);
                    filterTimeline4.updateTotalLength();
                    layout2.updateZoomBounds();
                    layout2.updateEnvelopePath();
                    layout2.refreshPlaybackView();
                    return;
                }
                return;
            default:
                List list = this.actions;
                // Undoes children from last to first, so [a, b, c] undoes c, then b, then a, and
                // each child meets the state it left behind.
                for (int size = ((Collection) this.actions).size() - 1; size >= 0; size--) {
                    ((EditAction) list.get(size)).undo();
                }
                return;
        }
    }

    /**
     * Builds a filter group (mode 0) bound to the given activity; the list must hold Filter
     * objects.
     */
    public ActionGroup(MainActivity mainActivity, int i, ArrayList arrayList) {
        super(mainActivity, null, null, i, 6);
        this.mode = 0;
        this.actions = arrayList;
    }
}
