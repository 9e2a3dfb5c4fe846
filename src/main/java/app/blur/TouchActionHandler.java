/*
 * Handles a MotionEvent for a ThumbnailsRecyclerView in one of two ways, chosen by mode. Mode 0
 * moves the shared marker to the touch point and, when a listener is set, has the main fragment
 * update its marker and seek the player. It then clears cursorTouched and redraws the view. Any
 * other mode passes the event to handleTouchDown. The result is always Unit.INSTANCE.
 */
package app.blur;

import android.view.MotionEvent;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.ThumbnailsRecyclerView;
import com.pellania.fragments.MainFragment;

import app.export.PlaybackListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TouchActionHandler implements Function1 {
    public final int mode;
    public final ThumbnailsRecyclerView recyclerView;

    public TouchActionHandler(ThumbnailsRecyclerView thumbnailsRecyclerView, int mode) {
        this.mode = mode;
        this.recyclerView = thumbnailsRecyclerView;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ThumbnailsRecyclerView thumbnailsRecyclerView = this.recyclerView;
        switch (this.mode) {
            case 0:
                MotionEvent motionEvent = (MotionEvent) obj;
                int defaultState = ThumbnailsRecyclerView.defaultState;
                Intrinsics.checkNotNullParameter(motionEvent, "it");
                int bgColor = EditorViewModel.bgColor;
                // The marker is the touch x minus the view's offset, stored in a static field of
                // EditorViewModel that other code reads.
                EditorViewModel.markerPos = motionEvent.getX() - thumbnailsRecyclerView.offset;
                TimelineListener timelineListener = thumbnailsRecyclerView.listener;
                if (timelineListener != null) {
                    float markerPos = EditorViewModel.markerPos;
                    // The listener must be a PlaybackListener, or this cast throws.
                    MainFragment fragment = ((PlaybackListener) timelineListener).fragment;
                    fragment.updateMarker(markerPos);
                    // The marker becomes a time through the slots: markerPos / slotPxs * slotTime;
                    // for example, 300 / 100 * 2 = 6.
                    float time = EditorViewModel.markerPos / EditorViewModel.slotPxs * EditorViewModel.slotTime;
                    fragment.getPlayer().seekTo(time, false, false);
                }
                thumbnailsRecyclerView.cursorTouched = false;
                thumbnailsRecyclerView.invalidate();
                break;
            default:
                MotionEvent motionEvent2 = (MotionEvent) obj;
                ThumbnailsRecyclerView.handleTouchDown(thumbnailsRecyclerView, motionEvent2);
                break;
        }
        return unit;
    }
}
