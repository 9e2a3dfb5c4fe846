/*
 * Pre-draw listener with two modes chosen by the constructor. Kind 0 holds a CoordinatorLayout and
 * calls its j with 0 on every pre-draw. Kind 1 holds a SizeDeterminer weakly and, once its view
 * has a usable size, reports that size to the pending callbacks and removes the determiner's
 * pre-draw listener. Every path returns true, so drawing is never cancelled.
 */
package androidx.coordinatorlayout.internal;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.request.SingleRequest;
import target.SizeDeterminer;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ViewTargetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    /**
     * Either the CoordinatorLayout or a WeakReference to the SizeDeterminer, depending on kind.
     */
    public final Object target;

    public ViewTargetPreDrawListener(SizeDeterminer sizeDeterminer) {
        this.kind = 1;
        // The weak reference lets the determiner be collected, after which this listener does
        // nothing.
        this.target = new WeakReference<>(sizeDeterminer);
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 0:
                ((CoordinatorLayout) this.target).onChildViewsChanged(0);
                return true;
            default:
                if (Log.isLoggable("ViewTarget", 2)) {
                    Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
                }
                SizeDeterminer sizeDeterminer = (SizeDeterminer) ((WeakReference) target).get();
                if (sizeDeterminer != null) {
                    ArrayList arrayList = sizeDeterminer.callbacks;
                    // With no callbacks waiting, the size is not measured.
                    if (!arrayList.isEmpty()) {
                        View view = sizeDeterminer.view;
                        int paddingLeft = view.getPaddingLeft();
                        int paddingRight = view.getPaddingRight();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        int i = 0;
                        // A view without layout params contributes 0 as the requested size; the
                        // left and right padding are summed and passed along.
                        int i2 = layoutParams != null ? layoutParams.width : 0;
                        int width = sizeDeterminer.getTargetDimension(view.getWidth(), i2, paddingLeft + paddingRight);
                        int paddingTop = view.getPaddingTop();
                        int paddingBottom = view.getPaddingBottom();
                        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                        // If either result is 0, or negative but not Integer.MIN_VALUE, the
                        // callbacks stay pending and the next pre-draw tries again.
                        int height = sizeDeterminer.getTargetDimension(view.getHeight(), layoutParams2 != null ? layoutParams2.height : 0, paddingBottom + paddingTop);
                        // Integer.MIN_VALUE stands for the original size.
                        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
                            // The list is copied first so that a callback which changes it cannot
                            // disturb the loop; every callback must be an ImageRequest, or the
                            // cast throws.
                            ArrayList arrayList2 = new ArrayList(arrayList);
                            int size = arrayList2.size();
                            while (i < size) {
                                Object obj = arrayList2.get(i);
                                i++;
                                ((SingleRequest) ((SizeReadyCallback) obj)).onSizeReady(width, height);
                            }
                            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            // A dead observer cannot be changed, so removal is skipped, but the
                            // stored listener and the callbacks are still cleared.
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnPreDrawListener(sizeDeterminer.preDrawListener);
                            }
                            sizeDeterminer.preDrawListener = null;
                            arrayList.clear();
                        }
                    }
                }
                return true;
        }
    }

    public ViewTargetPreDrawListener(CoordinatorLayout coordinatorLayout) {
        this.kind = 0;
        this.target = coordinatorLayout;
    }
}
