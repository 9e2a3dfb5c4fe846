/*
 * Builds a closed, filled oval path from four cubic Bézier segments whose thirteen points are
 * fixed in a unit square. buildPath stretches those points over the inherited bounds and rotates
 * them about the midpoint of the first two pointList entries. It stores the results in pointArray
 * and traces them in either direction. copy rebuilds a new instance from copied state, and
 * computeBounds2 returns the axis-aligned box of the rotated ellipse in closed form.
 */
package app.calrodor.overlay;

import overlay.Shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import com.bumptech.glide.e_2;

public final class OvalShape extends Shape {

    /**
     * Indices 0, 3, 6, 9 and 12 sit at the middles of the top, right, bottom, left and again top
     * edges of the unit square. The two points between each pair are control points, about 0.276
     * from the edge middle.
     */
    public final PointF[] unitBezierPoints;

    public OvalShape(@NonNull Context context) {
        super(context, 4);
        this.unitBezierPoints = new PointF[13];
        for(int i = 0; i<13; i++){
            PointF pointF;
            switch (i){
                case 0:
                    pointF = new PointF(0.5f, 0f);
                    break;
                case 1:
                    pointF = new PointF(0.77614236f, 0f);
                    break;
                case 2:
                    pointF = new PointF(1f, 0.22385761f);
                    break;
                case 3:
                    pointF = new PointF(1f, 0.5f);
                    break;
                case 4:
                    pointF = new PointF(1f, 0.77614236f);
                    break;
                case 5:
                    pointF = new PointF(0.77614236f, 1f);
                    break;
                case 6:
                    pointF = new PointF(0.5f, 1f);
                    break;
                case 7:
                    pointF = new PointF(0.22385761f, 1f);
                    break;
                case 8:
                    pointF = new PointF(0f, 0.77614236f);
                    break;
                case 9:
                    pointF = new PointF(0f, 0.5f);
                    break;
                case 10:
                    pointF = new PointF(0f, 0.22385761f);
                    break;
                case 11:
                    pointF = new PointF(0.22385761f, 0f);
                    break;
                default:
                    // Index 12 repeats index 0, so the last segment ends where the first began.
                    pointF = new PointF(0.5f, 0f);
                    break;
            }
            this.unitBezierPoints[i] = pointF;
        }

        // init points
        this.pointArray = new PointF[this.unitBezierPoints.length];
        // One reusable screen point per unit point, filled by buildPath.
        for(int _i = 0; _i < this.unitBezierPoints.length; ++_i) {
            this.pointArray[_i] = new PointF(0.0F, 0.0F);
        }
    }

    /**
     * Each unit point becomes bounds.left + u.x * width (and likewise for y) before rotation; for
     * example, bounds (0, 0, 200, 100) put point 1 at (155.2, 0) and point 3 at (200, 50). With cw
     * true the path runs 0 through 12. Otherwise it walks the same segments backward. It then
     * marks the shape filled and calls updateBounds.
     */
    @Override
    public final void buildPath(@NonNull Path bezierPath, boolean cw) {
        PointF[] pts = this.pointArray;

        // rotate bezier points
        float cx = (pointList.get(0).x + pointList.get(1).x) / 2.0F;
        float cy = (pointList.get(0).y + pointList.get(1).y) / 2.0F;
        for (int i = 0; i < this.unitBezierPoints.length; i++) {
            pts[i].x = bounds.left + unitBezierPoints[i].x * bounds.width();
            pts[i].y = bounds.top + unitBezierPoints[i].y * bounds.height();
            e_2.rotateAround(pts[i], cx, cy, this.rotation);
        }
        pts = this.pointArray;

        bezierPath.reset();
        if (cw) {
            bezierPath.moveTo(pts[0].x, pts[0].y);
        } else {
            // pts[12] has the same coordinates as pts[0], so both directions start at the top
            // middle.
            bezierPath.moveTo(pts[12].x, pts[12].y);
        }

        if (cw) {
            //part1: 0-1-2-3
            float x1 = pts[1].x;
            float y1 = pts[1].y;
            float x2 = pts[2].x;
            float y2 = pts[2].y;
            float xy3 = pts[3].x;
            float yy3 = pts[3].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
            //part2: 3-4-5-6
            x1 = pts[4].x;
            y1 = pts[4].y;
            x2 = pts[5].x;
            y2 = pts[5].y;
            xy3 = pts[6].x;
            yy3 = pts[6].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
            //part3: 6-7-8-9
            x1 = pts[7].x;
            y1 = pts[7].y;
            x2 = pts[8].x;
            y2 = pts[8].y;
            xy3 = pts[9].x;
            yy3 = pts[9].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
            //part4: 9-10-11-12
            x1 = pts[10].x;
            y1 = pts[10].y;
            x2 = pts[11].x;
            y2 = pts[11].y;
            xy3 = pts[12].x;
            yy3 = pts[12].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
        } else {
            //part4: 12-11-10-9
            float x1 = pts[11].x;
            float y1 = pts[11].y;
            float x2 = pts[10].x;
            float y2 = pts[10].y;
            float xy3 = pts[9].x;
            float yy3 = pts[9].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
            //part3: 9-8-7-6
            x1 = pts[8].x;
            y1 = pts[8].y;
            x2 = pts[7].x;
            y2 = pts[7].y;
            xy3 = pts[6].x;
            yy3 = pts[6].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
            //part2: 6-5-4-3
            x1 = pts[5].x;
            y1 = pts[5].y;
            x2 = pts[4].x;
            y2 = pts[4].y;
            xy3 = pts[3].x;
            yy3 = pts[3].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
            //part1: 3-2-1-0
            x1 = pts[2].x;
            y1 = pts[2].y;
            x2 = pts[1].x;
            y2 = pts[1].y;
            xy3 = pts[0].x;
            yy3 = pts[0].y;
            bezierPath.cubicTo(x1, y1, x2, y2, xy3, yy3);
        }
        bezierPath.close();
        this.filled = true;
        this.updateBounds();
    }

    @NonNull
    @Override
    public final Shape copy(boolean detail) {
        // Geometry and style are copied before buildPath because it reads the copied bounds,
        // pointList and rotation; the copy's closed flag picks the tracing direction.
        Shape shape = new OvalShape(this.context);
        this.copyTo(shape, detail);
        this.copyStyleTo(shape);
        shape.buildPath(shape.path, shape.closed);
        return shape;
    }

    /**
     * Uses x(t) = a cos t cos r - b sin t sin r, whose extremes lie at thetaX and thetaX + π where
     * tan t = -b sin r / (a cos r), and y likewise with tan t = b cos r / (a sin r). Example:
     * rotation 0, a = 100, b = 50 gives thetaX 0 and x extremes ±100; the zero divisor makes
     * thetaY atan(infinity) = π/2, so y extremes are ±50 around the pointList midpoint.
     */
    @Override
    public final void computeBounds2(RectF outRectF) {
        float cx = (pointList.get(0).x + pointList.get(1).x) / 2.0F;
        float cy = (pointList.get(0).y + pointList.get(1).y) / 2.0F;

        float a = bounds.width() / 2.0f;
        float b = bounds.height() / 2.0f;
        double thetaX = Math.atan(-b * Math.sin(rotation) / (a * Math.cos(rotation)));
        double x1 = (Math.cos(thetaX) * (Math.cos(rotation) * a)) - (Math.sin(thetaX) * (Math.sin(rotation) * b));
        double x2 = (Math.cos(thetaX + (float) Math.PI) * (Math.cos(rotation) * a)) - (Math.sin(thetaX + (float) Math.PI) * (Math.sin(rotation) * b));

        double thetaY = Math.atan(b * Math.cos(rotation) / (a * Math.sin(rotation)));
        double y1 = (Math.cos(thetaY) * (Math.sin(rotation) * a)) + (Math.sin(thetaY) * (Math.cos(rotation) * b));
        double y2 = (Math.cos(thetaY + (float) Math.PI) * (Math.sin(rotation) * a)) + (Math.sin(thetaY + (float) Math.PI) * (Math.cos(rotation) * b));

        outRectF.set((float) (cx + Math.min(x1, x2)),
                (float) (cy + Math.min(y1, y2)),
                (float) (cx + Math.max(x1, x2)),
                (float) (cy + Math.max(y1, y2)));
    }
}
