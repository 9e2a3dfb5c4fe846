package app.blur;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's layout height to the animated fraction of its full height. Kind 0 expands
 * (fraction 0 to 1); kind 1 collapses (1 to 0) and hides the view once the fraction reaches 0.
 */
public final class ViewHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int height;
    public final int kind;

    public ViewHeightUpdater(View view, int height, int kind) {
        this.view = view;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        params.height = (int) (this.height * fraction);
        if (this.kind == 1 && fraction <= 0f) {
            this.view.setVisibility(View.GONE);
            params.height = this.height;
        }
        this.view.setLayoutParams(params);
    }
}
