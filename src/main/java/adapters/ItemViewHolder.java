/*
 * Caches the five child views of one list row so binding code can set text, the thumbnail and the
 * checkbox without repeated lookups. Each child is found once in the constructor, null-checked and
 * cast, so a layout lacking any of these ids, or holding a different view type under one, fails
 * when the holder is created rather than later during binding.
 */
package adapters;

import com.pellania.calrodor.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final ImageView thumbnailView;
    public final CheckBox checkBox;

    public ItemViewHolder(View view) {
        super(view);
        View titleChild = this.itemView.findViewById(R.id.item_title);
        Intrinsics.checkNotNullExpressionValue(titleChild, "findViewById(...)");
        this.titleView = (TextView) titleChild;
        // The subtitle field is filled from the item_duration id, and SongAdapter writes the
        // item's subtitle text into it.
        View subtitleChild = this.itemView.findViewById(R.id.item_duration);
        Intrinsics.checkNotNullExpressionValue(subtitleChild, "findViewById(...)");
        this.subtitleView = (TextView) subtitleChild;
        View detailChild = this.itemView.findViewById(R.id.item_detail);
        Intrinsics.checkNotNullExpressionValue(detailChild, "findViewById(...)");
        this.detailView = (TextView) detailChild;
        View thumbnailChild = this.itemView.findViewById(R.id.item_thumbnail);
        Intrinsics.checkNotNullExpressionValue(thumbnailChild, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnailChild;
        View checkChild = this.itemView.findViewById(R.id.item_checkbox);
        Intrinsics.checkNotNullExpressionValue(checkChild, "findViewById(...)");
        this.checkBox = (CheckBox) checkChild;
    }
}
