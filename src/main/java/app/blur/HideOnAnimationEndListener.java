/*
 * Animation listener that hides a view when its animation ends, by setting it to View.GONE (8),
 * and then runs an optional callback. Start and repeat events are ignored.
 */
package app.blur;

import android.view.View;
import android.view.animation.Animation;

import kotlin.jvm.functions.Function0;

public final class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final View view;

    public final Function0 endCallback;

    public HideOnAnimationEndListener(View view, Function0 action) {
        this.view = view;
        this.endCallback = action;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The view is hidden before the callback runs, so the callback already sees it gone.
        this.view.setVisibility(8);
        Function0 action = this.endCallback;
        if (action != null) {
            action.invoke();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
