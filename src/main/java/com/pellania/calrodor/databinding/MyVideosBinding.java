package com.pellania.calrodor.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of layout/fragment_my_videos.xml (My videos); MyVideosFragment builds it from the inflated views. */
public final class MyVideosBinding {
    public final ConstraintLayout root;
    // The layout the row menus are placed in (the root).
    public final ConstraintLayout mainLayout;
    public final TextView emptyMessage;
    public final RecyclerView recycler;

    public MyVideosBinding(ConstraintLayout root, ConstraintLayout mainLayout, TextView emptyMessage, RecyclerView recycler) {
        this.root = root;
        this.mainLayout = mainLayout;
        this.emptyMessage = emptyMessage;
        this.recycler = recycler;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
