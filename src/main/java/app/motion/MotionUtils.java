package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class MotionUtils {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final e0.a_2 ACCELERATE_DECELERATE = new e0.a_2(1);
    public static final e0.a_2 ACCELERATE = new e0.a_2(0);
    public static final e0.a_2 DECELERATE = new e0.a_2(e0.a_2.e);

    static {
        new DecelerateInterpolator();
    }

    public static float lerp(float startValue, float endValue, float fraction) {
        return com.mbridge.msdk.playercommon.a_2.b(endValue, startValue, fraction, startValue);
    }

    public static float interpolateClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        return fraction <= startFraction ? startValue : fraction >= endFraction ? endValue : lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    public static int lerpRounded(float fraction, int startValue, int endValue) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
