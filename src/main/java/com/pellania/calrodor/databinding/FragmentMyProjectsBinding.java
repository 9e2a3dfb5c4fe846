/*
 * Inflates the projects screen layout and holds its list and empty-message views, each found once
 * by id in the private constructor.
 */
package com.pellania.calrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.calrodor.R;

/** View binding of layout/fragment_my_projects.xml (My projects). */
public final class FragmentMyProjectsBinding {
    public final ConstraintLayout root;
    // The layout the row menus are placed in (the root).
    public final ConstraintLayout mainLayout;
    public final RecyclerView projectList;
    public final TextView emptyMessage;

    private FragmentMyProjectsBinding(ConstraintLayout root) {
        this.root = root;
        this.mainLayout = root;
        this.projectList = root.findViewById(R.id.project_list);
        this.emptyMessage = root.findViewById(R.id.empty_message);
    }

    public static FragmentMyProjectsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the root's layout params are built for it. The
        // parent must be non-null when attachToParent is true, because addView is called on it.
        View view = inflater.inflate(R.layout.fragment_my_projects, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The cast throws ClassCastException if the layout's root element is not a
        // ConstraintLayout.
        return new FragmentMyProjectsBinding((ConstraintLayout) view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
