/*
 * Holds a list screen's header layout, title and RecyclerView; like DialogViews, the constructor
 * takes the root layout but does not store it.
 */
package app.ui.holders;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListViews {

	public final ConstraintLayout headerLayout;
	public final TextView titleView;
	public final RecyclerView itemList;

	public ListViews(ConstraintLayout rootView, ConstraintLayout headerLayout,
					 TextView titleView, RecyclerView itemList) {
		this.headerLayout = headerLayout;
		this.titleView = titleView;
		this.itemList = itemList;
	}
}
