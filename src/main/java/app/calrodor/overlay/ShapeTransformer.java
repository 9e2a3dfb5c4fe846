/*
 * Rebuilds a shape's preview so that a shape drawn in one rectangle appears at the matching place
 * in another. The old preview is recycled, and a fresh copy is inset around the source centre and
 * scaled per axis by target size over source size. The copy is then shifted by the offset between
 * the two rectangles' corners and given a stroke width divided by the mean of the two ratios.
 */
package app.calrodor.overlay;

import overlay.Shape;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeTransformer implements Function1 {
    public final float $inset;
    public final RectF $sourceRect;
    public final RectF $targetRect;

    public ShapeTransformer(float f, RectF rectF, RectF rectF2) {
        this.$inset = f;
        this.$sourceRect = rectF;
        this.$targetRect = rectF2;
    }

    @Override
    public final Object invoke(Object obj) {
        Shape shape = (Shape) obj;
        Intrinsics.checkNotNullParameter(shape, "path");
        Shape shape2 = shape.preview;
        if (shape2 != null) {
            shape2.recycle();
        }
        shape.preview = shape.copy(false);
        Shape shape3 = shape.preview;
        Shape.scalePoints(shape3, -this.$inset, com.bumptech.glide.e_2.getCenter(this.$sourceRect), 8);
        // A source 200 wide over a target 100 wide gives a ratio of 2, so points shrink by 0.5;
        // with both ratios at 2, a stroke of 4 becomes 2.
        float width = this.$sourceRect.width() / this.$targetRect.width();
        float height = this.$sourceRect.height() / this.$targetRect.height();
        Shape shape4 = shape.preview;
        Intrinsics.checkNotNull(shape4);
        shape4.rescalePoints(1.0f / width, 1.0f / height, this.$sourceRect);
        float f = this.$sourceRect.left - this.$targetRect.left;
        float f2 = this.$sourceRect.top - this.$targetRect.top;
        Shape shape5 = shape.preview;
        Intrinsics.checkNotNull(shape5);
        shape5.translate(-f, -f2, true);
        Shape shape6 = shape.preview;
        Intrinsics.checkNotNull(shape6);
        shape6.setStrokeWidth(shape.strokeWidth / ((width + height) / 2.0f));
        return Unit.INSTANCE;
    }
}
