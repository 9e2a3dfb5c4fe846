/*
 * Caches eight child views of one row: four text views, a thumbnail, a menu button and two icons,
 * all looked up through itemView. Each is found once by id in the constructor, null-checked and
 * cast, so a layout missing an id or using another view type for one fails when the holder is
 * built.
 */
package adapters;

import com.pellania.calrodor.R;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class FullViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView noteView;
    public final ImageView imageView;
    public final ImageButton menuButton;
    public final ImageView badgeView;
    public final ImageView trailingIconView;

    public FullViewHolder(View view) {
        super(view);
        View titleChild = this.itemView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleChild, "findViewById(...)");
        this.titleView = (TextView) titleChild;
        View subtitleChild = this.itemView.findViewById(R.id.subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitleChild, "findViewById(...)");
        this.subtitleView = (TextView) subtitleChild;
        // detailView is read from the status id rather than a detail id, so the layout must
        // provide status.
        View detailChild = this.itemView.findViewById(R.id.status);
        Intrinsics.checkNotNullExpressionValue(detailChild, "findViewById(...)");
        this.detailView = (TextView) detailChild;
        // Besides status in place of detail, this note lookup is the only id ExtendedViewHolder
        // lacks; the other six ids are shared between the two holders.
        View noteChild = this.itemView.findViewById(R.id.note);
        Intrinsics.checkNotNullExpressionValue(noteChild, "findViewById(...)");
        this.noteView = (TextView) noteChild;
        View imageChild = this.itemView.findViewById(R.id.thumbnail);
        Intrinsics.checkNotNullExpressionValue(imageChild, "findViewById(...)");
        this.imageView = (ImageView) imageChild;
        View menuChild = this.itemView.findViewById(R.id.more_button);
        Intrinsics.checkNotNullExpressionValue(menuChild, "findViewById(...)");
        this.menuButton = (ImageButton) menuChild;
        View badgeChild = this.itemView.findViewById(R.id.indicator_icon);
        Intrinsics.checkNotNullExpressionValue(badgeChild, "findViewById(...)");
        this.badgeView = (ImageView) badgeChild;
        // trailingIconView is filled from tick_icon, which ExtendedViewHolder stores as checkView.
        View trailingChild = this.itemView.findViewById(R.id.tick_icon);
        Intrinsics.checkNotNullExpressionValue(trailingChild, "findViewById(...)");
        this.trailingIconView = (ImageView) trailingChild;
    }
}
