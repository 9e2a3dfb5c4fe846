/*
 * Tests whether a CenterPoint's millis lies between min and max, with both ends inclusive. With
 * min 100 and max 200, millis 200 passes and 201 fails.
 */
package app.calrodor.overlay;

import app.blur.CenterPoint;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RangePredicate implements Function1 {
    public final int max;

    public final int min;

    public RangePredicate(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public final Object invoke(Object obj) {
        CenterPoint centerPoint = (CenterPoint) obj;
        Intrinsics.checkNotNullParameter(centerPoint, "it");
        return Boolean.valueOf(this.min <= centerPoint.millis && centerPoint.millis <= this.max);
    }
}
