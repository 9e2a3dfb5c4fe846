/*
 * Undoable add or remove of one Filter on a sound track. The five-argument constructor gives mode
 * 0, where redo adds the filter and undo removes it. The three-argument constructor gives mode 1,
 * the inverse: redo removes and undo adds. Once detach has cleared the filter, redo and undo do
 * nothing.
 */
package app.action;

import kotlin.jvm.internal.Intrinsics;

import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import overlay.Shape;

import audio.segment.Filter;

public final class SoundTrackEditAction extends EditAction {
    public final int mode;

    /**
     * Mode 0: every argument goes straight to the EditAction constructor.
     */
    public SoundTrackEditAction(MainActivity mainActivity, Filter filter, Shape shape, int i, int i2) {
        super(mainActivity, filter, shape, i, i2);
        this.mode = 0;
    }

    @Override // app.action.EditAction
    public final void redo() {
        SoundTrackLayout layout;
        switch (this.mode) {
            case 0:
                if (this.filter != null && (layout = getTrackLayout()) != null) {
                    Filter filter = this.filter;
                    Intrinsics.checkNotNull(filter);
                    layout.addFilter(filter);
                    return;
                }
                return;
            default:
                // In mode 1 the layout is required: checkNotNull throws if getTrackLayout()
                // returns null, whereas mode 0 skips quietly.
                if (this.filter != null) {
                    SoundTrackLayout layout2 = getTrackLayout();
                    Intrinsics.checkNotNull(layout2);
                    Filter filter2 = this.filter;
                    Intrinsics.checkNotNull(filter2);
                    layout2.removeFilter(filter2);
                    return;
                }
                return;
        }
    }

    /**
     * Mode 1 calls clearChildren on the filter before dropping it; mode 0 only drops the
     * reference.
     */
    @Override // app.action.EditAction
    public final void detach() {
        switch (this.mode) {
            case 0:
                this.filter = null;
                return;
            default:
                Filter filter = this.filter;
                if (filter != null) {
                    Intrinsics.checkNotNull(filter);
                    filter.clearChildren();
                    this.filter = null;
                    return;
                }
                return;
        }
    }

    @Override // app.action.EditAction
    public final void undo() {
        SoundTrackLayout layout;
        switch (this.mode) {
            case 0:
                if (this.filter != null && (layout = getTrackLayout()) != null) {
                    Filter filter = this.filter;
                    Intrinsics.checkNotNull(filter);
                    layout.removeFilter(filter);
                    return;
                }
                return;
            default:
                if (this.filter != null) {
                    SoundTrackLayout layout2 = getTrackLayout();
                    Intrinsics.checkNotNull(layout2);
                    Filter filter2 = this.filter;
                    Intrinsics.checkNotNull(filter2);
                    layout2.addFilter(filter2);
                    return;
                }
                return;
        }
    }

    /**
     * Mode 1 constructor; after calling super it assigns activity, trackIndex and filter again
     * with the same values.
     */
    public SoundTrackEditAction(MainActivity mainActivity, Filter filter, int i) {
        super(mainActivity, filter, (Shape) null, i, 4);
        this.mode = 1;
        this.activity = mainActivity;
        this.trackIndex = i;
        this.filter = filter;
    }
}
