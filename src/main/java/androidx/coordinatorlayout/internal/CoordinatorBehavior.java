/*
 * Base behavior whose methods all decline by default: checks return false, callbacks do nothing,
 * and saved state is the shared empty state. A subclass overrides only the events it handles. The
 * one default with an effect is onNestedScroll.
 */
package androidx.coordinatorlayout.internal;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {
    public boolean onStartNestedScroll(View view, int i, int i2) {
        return false;
    }

    public void onNestedScrollAccepted(View view, View view2, int i) {
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View view) {
    }

    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View view, View view2, int i, int i2, int[] iArr, int i3) {
    }

    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View view, int i, int i2, int i3, int[] iArr) {
        // Adds i2 and i3 to the consumed array, so the caller sees those distances as used; for
        // example, iArr {4, 0} with i2 3 and i3 5 becomes {7, 5}.
        iArr[0] = iArr[0] + i2;
        iArr[1] = iArr[1] + i3;
    }

    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return false;
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        return false;
    }

    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View view, View view2) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int i, int i2, int i3) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        return false;
    }

    public void onViewDetached(View view) {
    }

    public boolean isDirtyChild(View view) {
        return false;
    }

    public void onAttachedToLayoutParams(CoordinatorLayoutParams layoutParams) {
    }

    public void onDetachedFromLayoutParams() {
    }

    public boolean isViewAffected(View view) {
        return false;
    }

    public void onRestoreInstanceState(View view, Parcelable parcelable) {
    }

    public Parcelable onSaveInstanceState(View view) {
        // Returns the shared empty state, which carries no data for onRestoreInstanceState to read
        // back.
        return View.BaseSavedState.EMPTY_STATE;
    }
}
