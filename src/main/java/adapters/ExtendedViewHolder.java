/*
 * Caches seven child views of one row: three text views, a thumbnail, a menu button and two icons.
 * Each is found once by id in the constructor, null-checked and cast, so a layout missing an id,
 * or holding a different view type under one, fails at construction rather than at bind time.
 */
package adapters;

import com.pellania.calrodor.R;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ExtendedViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final ImageView imageView;
    public final ImageButton menuButton;
    public final ImageView badgeView;
    public final ImageView checkView;

    public ExtendedViewHolder(View view) {
        super(view);
        // The first five lookups search the view argument and the last two search itemView; every
        // id must be found for construction to finish.
        View titleChild = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleChild, "findViewById(...)");
        this.titleView = (TextView) titleChild;
        View subtitleChild = view.findViewById(R.id.subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitleChild, "findViewById(...)");
        this.subtitleView = (TextView) subtitleChild;
        View detailChild = view.findViewById(R.id.detail);
        Intrinsics.checkNotNullExpressionValue(detailChild, "findViewById(...)");
        this.detailView = (TextView) detailChild;
        View imageChild = view.findViewById(R.id.thumbnail);
        Intrinsics.checkNotNullExpressionValue(imageChild, "findViewById(...)");
        this.imageView = (ImageView) imageChild;
        View menuChild = view.findViewById(R.id.more_button);
        Intrinsics.checkNotNullExpressionValue(menuChild, "findViewById(...)");
        this.menuButton = (ImageButton) menuChild;
        // badgeView and checkView come from indicator_icon and tick_icon, the same ids
        // FullViewHolder uses for its last two image views.
        View badgeChild = this.itemView.findViewById(R.id.indicator_icon);
        Intrinsics.checkNotNullExpressionValue(badgeChild, "findViewById(...)");
        this.badgeView = (ImageView) badgeChild;
        View checkChild = this.itemView.findViewById(R.id.tick_icon);
        Intrinsics.checkNotNullExpressionValue(checkChild, "findViewById(...)");
        this.checkView = (ImageView) checkChild;
    }
}
