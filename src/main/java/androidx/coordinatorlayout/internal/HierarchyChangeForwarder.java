/*
 * Hierarchy listener that passes child additions and removals on to the layout's s listener when
 * one is set; on removal it first calls the layout's onChildViewsChanged with 2.
 */
package androidx.coordinatorlayout.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout layout;

    public HierarchyChangeForwarder(CoordinatorLayout coordinatorLayout) {
        this.layout = coordinatorLayout;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewAdded(View view, View view2) {
        // The listener is read at each event, so one set or cleared later takes effect at once.
        ViewGroup.OnHierarchyChangeListener forwardingListener = this.layout.mOnHierarchyChangeListener;
        if (forwardingListener != null) {
            forwardingListener.onChildViewAdded(view, view2);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewRemoved(View view, View view2) {
        CoordinatorLayout layout = this.layout;
        // j runs before the forwarded listener, even when no listener is set.
        layout.onChildViewsChanged(2);
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = layout.mOnHierarchyChangeListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(view, view2);
        }
    }
}
