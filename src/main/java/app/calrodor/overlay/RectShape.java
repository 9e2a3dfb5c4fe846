/*
 * Builds a closed, filled four-sided path from the inherited bounds. Each corner is rotated about
 * the midpoint of the first two pointList entries, stored in pointArray, and joined by straight
 * lines in one of two directions. copy makes a new instance and rebuilds its path from copied
 * geometry and style.
 */
package app.calrodor.overlay;

import overlay.Shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import com.bumptech.glide.e_2;

public final class RectShape extends Shape {
    public RectShape(@NonNull Context context) {
        super(context, 3);
        this.pointArray = new PointF[4];//top-left, top-right, bottom-right, and bottom-left
        for(int i=0; i<4;i++){
            this.pointArray[i] = new PointF(); // init for 4 point
        }
    }

    @Override
    public final void buildPath(@NonNull Path bezierPath, boolean cw) {
        PointF[] pts = this.pointArray;

        // The rotation pivot comes from pointList, not from bounds.
        float cx = (pointList.get(0).x + pointList.get(1).x) / 2.0F;
        float cy = (pointList.get(0).y + pointList.get(1).y) / 2.0F;
        //compute 4 vertices & rotate
        pts[0].x = this.bounds.left;
        pts[0].y = this.bounds.top;
        e_2.rotateAround(pts[0], cx, cy, this.rotation);

        pts[1].x = this.bounds.right;
        pts[1].y = this.bounds.top;
        e_2.rotateAround(pts[1], cx, cy, this.rotation);

        pts[2].x = this.bounds.right;
        pts[2].y = this.bounds.bottom;
        e_2.rotateAround(pts[2], cx, cy, this.rotation);

        pts[3].x = this.bounds.left;
        pts[3].y = this.bounds.bottom;
        e_2.rotateAround(pts[3], cx, cy, this.rotation);

        pts = this.pointArray;

        bezierPath.reset();
        // With cw true the outline runs 0, 1, 2, 3; otherwise it starts at 3 and runs 2, 1, 0,
        // giving the same outline reversed.
        if (cw) {
            bezierPath.moveTo(pts[0].x, pts[0].y);
        } else {
            bezierPath.moveTo(pts[3].x, pts[3].y);
        }

        if (cw) {
            bezierPath.lineTo(pts[1].x, pts[1].y);
            bezierPath.lineTo(pts[2].x, pts[2].y);
            bezierPath.lineTo(pts[3].x, pts[3].y);
        } else {
            bezierPath.lineTo(pts[2].x, pts[2].y);
            bezierPath.lineTo(pts[1].x, pts[1].y);
            bezierPath.lineTo(pts[0].x, pts[0].y);
        }
        bezierPath.close();
        this.filled = true;
        this.updateBounds();
    }

    @NonNull
    @Override
    public final Shape copy(boolean detail) {
        // Geometry and style are copied before buildPath, which reads them; the copy's closed flag
        // chooses the direction.
        Shape shape = new RectShape(this.context);
        this.copyTo(shape, detail);
        this.copyStyleTo(shape);
        shape.buildPath(shape.path, shape.closed);
        return shape;
    }
}
