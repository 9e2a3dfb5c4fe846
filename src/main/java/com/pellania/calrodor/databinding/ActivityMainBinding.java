/*
 * Inflates the main activity layout and keeps typed references to its views, each looked up once
 * by id when the binding is built. inflate is the only way to get one. It inflates without a
 * parent, casts the root to DrawerLayout and passes it to the private constructor, which fills
 * every field from that root.
 */
package com.pellania.calrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pellania.calrodor.R;
import com.pellania.myviews.ProgressCircle;

/** View binding of layout/activity_main.xml. */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    public final DrawerLayout drawerLayout;
    public final ConstraintLayout mainLayout;
    public final Toolbar toolbar;
    public final RecyclerView toolbarHor;
    public final RecyclerView toolbarVer;
    public final ConstraintLayout contextualMenu;
    public final LinearLayout pleaseWait;
    public final TextView pleaseWaitText;
    public final ProgressCircle pleaseWaitProgress;
    public final Button pleaseWaitCancel;
    public final SearchView searchView;
    public final NavigationView navView;

    private ActivityMainBinding(DrawerLayout root) {
        this.root = root;
        // The inflated root is itself the drawer, so root and drawerLayout hold the same object
        // and no lookup is needed.
        this.drawerLayout = root;
        // Each findViewById searches the whole inflated tree and returns null when the id is
        // absent. Nothing here checks for null, so a field stays null if the layout lacks that
        // view.
        this.mainLayout = root.findViewById(R.id.main_layout);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.toolbarHor = root.findViewById(R.id.toolbar_hor);
        this.toolbarVer = root.findViewById(R.id.toolbar_ver);
        this.contextualMenu = root.findViewById(R.id.contextual_menu);
        this.pleaseWait = root.findViewById(R.id.please_wait);
        this.pleaseWaitText = root.findViewById(R.id.please_wait_text);
        this.pleaseWaitProgress = root.findViewById(R.id.please_wait_progress);
        this.pleaseWaitCancel = root.findViewById(R.id.please_wait_cancel);
        this.searchView = root.findViewById(R.id.search_view);
        this.navView = root.findViewById(R.id.nav_view);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_main, null, false);
        // The cast throws ClassCastException if the layout's root element is not a DrawerLayout.
        return new ActivityMainBinding((DrawerLayout) view);
    }

    public DrawerLayout getRoot() {
        return root;
    }
}
