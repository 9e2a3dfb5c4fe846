/*
 * Finds which ThumbnailSegment holds a pixel position on the timeline, searching an index range
 * supplied at invoke time. The position is converted to seconds by ProjectUtils.pxToTime. Each
 * segment spans, half-open, from its start to the next segment's start, or to its start plus its
 * duration when it is the last in the list.
 */
package app.blur;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

public final class SegmentIndexFinder implements Function2 {

    public final ArrayList segments;
    public final int position;

    public SegmentIndexFinder(ArrayList segments, int position) {
        this.segments = segments;
        this.position = position;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // from and to arrive boxed as Integers; to must not exceed the list size.
        int from = (Integer) obj;
        int to = (Integer) obj2;
        int iconSize = MainActivity.iconSizePx;
        int result = -1;
        // Keeps the last segment in [from, to) whose time range contains the position
        for (int index = from; index < to; index++) {
            ArrayList segments = this.segments;
            ThumbnailSegment segment = (ThumbnailSegment) segments.get(index);
            float start = segment.time;
            // Example: segments starting at 0, 2 and 5 s, the last lasting 3 s, give spans [0,2),
            // [2,5) and [5,8); a position of 4 s yields index 1 and 8 s yields -1.
            float end = index < segments.size() - 1 ? ((ThumbnailSegment) segments.get(index + 1)).time : segment.time + segment.duration;
            int bgColor = EditorViewModel.bgColor;
            float pxToTime = ProjectUtils.pxToTime(this.position);
            if (pxToTime >= start && pxToTime < end) {
                result = index;
            }
        }
        // -1 when no segment in the range holds the position, which includes an empty range.
        return result;
    }
}
