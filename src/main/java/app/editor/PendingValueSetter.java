/*
 * Jumps a RulerDecimal to a value, after stopping any fling or snap, then passes that value to
 * onVisibleValueChanged and redraws.
 */
package app.editor;

import android.widget.OverScroller;

import com.pellania.myviews.RulerDecimal;
import kotlin.jvm.internal.Intrinsics;

public final class PendingValueSetter implements kotlin.jvm.functions.Function0 {
    public final float fraction;
    public final RulerDecimal ruler;

    public PendingValueSetter(float fraction, RulerDecimal ruler) {
        this.fraction = fraction;
        this.ruler    = ruler;
    }

    @Override
    public final Object invoke() {
        RulerDecimal r = ruler;
        float frac = this.fraction;

        OverScroller scroller = r.scroller;
        Intrinsics.checkNotNull(scroller);
        scroller.forceFinished(true);
        r.snapPending = false;
        r.snapping = false;
        // The value in the ruler's units (value × scale, less the offset) sets the scroll position
        // that centres its tick.
        int value = (int) (frac * r.scale) - r.valueOffset;
        r.scrollOffset = r.valueToScroll(value);
        r.lastValue = value;
        kotlin.jvm.functions.Function2 origin = r.onVisibleValueChanged;
        if (origin != null) {
            origin.invoke(r, frac);
        }

        r.invalidate();
        return kotlin.Unit.INSTANCE;
    }
}
