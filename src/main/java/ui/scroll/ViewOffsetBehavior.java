/*
 * Lays out a CoordinatorLayout child, then records the child's top and left in a lazily created
 * InsetOffsetListener. It passes offsets computed from those values to ViewCompat.offsetTopAndBottom
 * and ViewCompat.offsetLeftAndRight. The
 * listener's topOffset and leftOffset fields hold these recorded positions, and
 * InsetOffsetListener reads the same fields when it applies insets. Subclasses can replace
 * performLayout and still get the recording step.
 */
package ui.scroll;

import androidx.core.view.ViewCompat;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior {
    public InsetOffsetListener offsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        // Layout must run first so that getTop and getLeft below read the newly laid-out position.
        performLayout(coordinatorLayout, view, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new InsetOffsetListener(view);
        }
        InsetOffsetListener helper = this.offsetHelper;
        View target = helper.view;
        helper.topOffset = target.getTop();
        helper.leftOffset = target.getLeft();
        InsetOffsetListener current = this.offsetHelper;
        View offsetView = current.view;
        // Each delta is the current position minus the recorded one, negated.
        ViewCompat.offsetTopAndBottom(offsetView, 0 - (offsetView.getTop() - current.topOffset));
        int left = 0 - (offsetView.getLeft() - current.leftOffset);
        View leftView = current.view;
        ViewCompat.offsetLeftAndRight(leftView, left);
        return true;
    }

    /**
     * The default layout hands the direction and child to the parent's k.
     */
    public void performLayout(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        coordinatorLayout.onLayoutChild(view, layoutDirection);
    }
}
