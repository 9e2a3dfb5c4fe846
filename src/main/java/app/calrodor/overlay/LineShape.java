/*
 * Represents a straight segment between the first two entries of pointList. buildPath traces the
 * segment into a Path and then recomputes the bounds, so changing the points without calling
 * buildPath or updateBounds leaves the bounds stale. updateBounds rotates the segment about its
 * midpoint, measures it there and pads it by the stroke.
 */
package app.calrodor.overlay;

import overlay.Shape;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LineShape extends Shape {
    public LineShape(Context context) {
        super(context, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void buildPath(Path path, boolean closed) {
        Intrinsics.checkNotNullParameter(path, "bezierPath");
        // pointList must hold at least two points. closed only sets the direction: from point 0 to
        // point 1 when true, and from point 1 to point 0 when false.
        ArrayList<PointF> arrayList = this.pointList;
        path.reset();
        if (closed) {
            path.moveTo(arrayList.get(0).x, arrayList.get(0).y);
        } else {
            path.moveTo(arrayList.get(1).x, arrayList.get(1).y);
        }
        if (closed) {
            path.lineTo(arrayList.get(1).x, arrayList.get(1).y);
        } else {
            path.lineTo(arrayList.get(0).x, arrayList.get(0).y);
        }
        updateBounds();
    }

    @Override
    public final void updateBounds() {
        ArrayList<PointF> arrayList = this.pointList;
        PointF start = arrayList.get(0);
        PointF end = arrayList.get(1);
        float startX = start.x;
        float endX = end.x;
        float centerX = (startX + endX) / 2.0f;
        float startY = start.y;
        float endY = end.y;
        float centerY = (startY + endY) / 2.0f;
        float angle = (float) Math.atan2(endY - startY, endX - startX);
        float capExtent;
        // Butt caps end flush at the end points. Other caps reach half the stroke width beyond
        // them, so only those widen left and right.
        if (strokeCap == Paint.Cap.BUTT) {
            capExtent = 0.0f;
        } else {
            capExtent = strokeWidth / 2.0f;
        }
        float halfWidth = strokeWidth / 2.0f;
        // Both end points are rotated about the midpoint; the bounds come from the rotated pair.
        PointF first = tempPoint;
        first.set(start);
        com.bumptech.glide.e_2.rotateAround(first, centerX, centerY, angle);
        PointF second = (PointF) pointsCache.getValue();
        second.set(end);
        com.bumptech.glide.e_2.rotateAround(second, centerX, centerY, angle);
        float firstX = first.x;
        // Swapping orders the pair by x, so left always comes from the smaller x. Each y moves
        // with its own x and is not sorted separately.
        if (firstX > second.x) {
            float firstY = first.y;
            first.set(second);
            second.set(firstX, firstY);
        }
        getBounds().left = first.x - capExtent;
        getBounds().top = first.y - halfWidth;
        getBounds().right = second.x + capExtent;
        getBounds().bottom = second.y + halfWidth;
    }

    public final float getAngle() {
        ArrayList<PointF> arrayList = this.pointList;
        PointF pointF = arrayList.get(0);
        PointF pointF2 = arrayList.get(1);
        // The y difference is start minus end, the reverse of updateBounds. For start (0,0) and
        // end (1,-1) this gives atan2(1, 1) = π/4.
        return (float) Math.atan2(pointF.y - pointF2.y, pointF2.x - pointF.x);
    }

    @Override
    public final Shape copy(boolean deepCopy) {
        LineShape lineShape = new LineShape(this.context);
        copyTo(lineShape, deepCopy);
        copyStyleTo(lineShape);
        lineShape.buildPath(lineShape.path, lineShape.closed);
        return lineShape;
    }
}
