package app.action;

import kotlin.jvm.internal.Intrinsics;

import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import app.calrodor.overlay.Shape;

import filters.Filter;

public final class SoundTrackEditAction extends DeferredAction {
    public final int mode;

    public SoundTrackEditAction(MainActivity mainActivity, Filter filter, Shape shape, int i, int i2) {
        super(mainActivity, filter, shape, i, i2);
        this.mode = 0;
    }

    @Override // app.action.DeferredAction
    public final void redo() {
        SoundTrackLayout layout;
        switch (this.mode) {
            case 0:
                if (this.filter != null && (layout = getLayout()) != null) {
                    Filter filter = this.filter;
                    Intrinsics.checkNotNull(filter);
                    layout.applyFilterChange(filter);
                    return;
                }
                return;
            default:
                if (this.filter != null) {
                    SoundTrackLayout layout2 = getLayout();
                    Intrinsics.checkNotNull(layout2);
                    Filter filter2 = this.filter;
                    Intrinsics.checkNotNull(filter2);
                    SoundTrackLayout.removeFilter(layout2, filter2);
                    return;
                }
                return;
        }
    }

    @Override // app.action.DeferredAction
    public final void release() {
        switch (this.mode) {
            case 0:
                this.filter = null;
                return;
            default:
                Filter filter = this.filter;
                if (filter != null) {
                    Intrinsics.checkNotNull(filter);
                    filter.release();
                    this.filter = null;
                    return;
                }
                return;
        }
    }

    @Override // app.action.DeferredAction
    public final void undo() {
        SoundTrackLayout layout;
        switch (this.mode) {
            case 0:
                if (this.filter != null && (layout = getLayout()) != null) {
                    Filter filter = this.filter;
                    Intrinsics.checkNotNull(filter);
                    SoundTrackLayout.removeFilter(layout, filter);
                    return;
                }
                return;
            default:
                if (this.filter != null) {
                    SoundTrackLayout layout2 = getLayout();
                    Intrinsics.checkNotNull(layout2);
                    Filter filter2 = this.filter;
                    Intrinsics.checkNotNull(filter2);
                    layout2.applyFilterChange(filter2);
                    return;
                }
                return;
        }
    }

    public SoundTrackEditAction(MainActivity mainActivity, Filter filter, int i) {
        super(mainActivity, filter, (Shape) null, i, 4);
        this.mode = 1;
        this.activity = mainActivity;
        this.trackIndex = i;
        this.filter = filter;
    }
}
