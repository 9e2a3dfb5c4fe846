/*
 * Caches the child views of one row in the projects list so that binding code does not look them
 * up again. Each view is found once in the constructor by its layout id and cast to the type the
 * field declares.
 */
package app.export;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.calrodor.R;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView subtitleView;
    public final View separator;
    public final ImageView playIconView;
    public final ImageView thumbnailView;
    public final View itemContainer;
    public final ImageView statusView;
    public final ImageButton moreButton;
    public final ConstraintLayout rootLayout;

    /**
     * Every id must exist in the row layout: a missing view fails the non-null check and throws,
     * and a view of the wrong kind fails its cast.
     */
    public ItemViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNull(view);
        View findViewById = this.itemView.findViewById(R.id.text_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.text_subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.subtitleView = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.track_area);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        // Holds the view with id track_area.
        this.separator = findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.image_thumbnail);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.thumbnailView = (ImageView) findViewById4;
        View findViewById5 = this.itemView.findViewById(R.id.img_play);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.playIconView = (ImageView) findViewById5;
        View findViewById6 = this.itemView.findViewById(R.id.img_status);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.statusView = (ImageView) findViewById6;
        View findViewById7 = this.itemView.findViewById(R.id.button_more);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.moreButton = (ImageButton) findViewById7;
        View findViewById8 = this.itemView.findViewById(R.id.item_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.itemContainer = findViewById8;
        View findViewById9 = this.itemView.findViewById(R.id.main_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.rootLayout = (ConstraintLayout) findViewById9;
    }
}
