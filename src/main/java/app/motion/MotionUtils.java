/*
 * Holds shared interpolator instances, three of which MotionSpec substitutes for platform ones,
 * plus helpers that interpolate between values.
 */
package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class MotionUtils {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final androidx.interpolator.view.animation.FastOutSlowInInterpolator ACCELERATE_DECELERATE = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final androidx.interpolator.view.animation.FastOutLinearInInterpolator ACCELERATE = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final androidx.interpolator.view.animation.LinearOutSlowInInterpolator DECELERATE = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }

    public static float lerp(float startValue, float endValue, float fraction) {
        return com.mbridge.msdk.playercommon.a_2.b(endValue, startValue, fraction, startValue);
    }

    public static float interpolateClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        // Outside the window the nearest end value is returned; inside it, the fraction is first
        // remapped to the range 0 to 1. For a window of 0.2 to 0.6, fraction 0.4 passes 0.5 to
        // lerp.
        return fraction <= startFraction ? startValue : fraction >= endFraction ? endValue : lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    public static int lerpRounded(float fraction, int startValue, int endValue) {
        // Math.round rounds halves up, so fraction 0.25 from 10 to 20 gives 10 + round(2.5) = 13.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
