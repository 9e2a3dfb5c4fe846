/*
 * Applies window insets to one view. It takes the b value of the insets for mask 519 and adds it
 * to a stored base height and a stored base top padding. A negative base height leaves the height
 * untouched, so only the padding changes.
 */
package ui.scroll;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;
import android.view.ViewGroup;

public final class InsetOffsetListener implements OnApplyWindowInsetsListener {
    public final View view;
    public int leftOffset;
    public int topOffset;

    public InsetOffsetListener(View view) {
        this.view = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int inset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        int baseHeight = this.topOffset;
        // Example: topOffset 56 and an inset of 24 give a height of 80.
        if (baseHeight >= 0) {
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            layoutParams.height = baseHeight + inset;
            View target = this.view;
            // setLayoutParams is called again so that the changed height takes effect.
            target.setLayoutParams(target.getLayoutParams());
        }
        View padded = this.view;
        // Top padding is rebuilt from leftOffset every time, so repeated inset dispatches don't
        // accumulate.
        padded.setPadding(padded.getPaddingLeft(), this.leftOffset + inset, this.view.getPaddingRight(), this.view.getPaddingBottom());
        return insets;
    }

    public InsetOffsetListener(View view, int topOffset, int leftOffset) {
        this.topOffset = topOffset;
        this.view = view;
        this.leftOffset = leftOffset;
    }
}
