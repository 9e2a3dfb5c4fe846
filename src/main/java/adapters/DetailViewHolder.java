/*
 * Holds four text views and a thumbnail from one detail row, each found by id once in the
 * constructor, null-checked and cast. A layout missing any of title_label, duration, editions,
 * message or thumbnail, or holding another view type under one of them, makes construction fail
 * rather than a later bind.
 */
package adapters;

import com.pellania.calrodor.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class DetailViewHolder extends RecyclerView.ViewHolder {

    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;
    public final TextView quaternaryText;
    public final ImageView thumbnailView;

    public DetailViewHolder(View view) {
        super(view);
        // The constructor sets no text or image; it only records the views for later binding.
        View primaryChild = this.itemView.findViewById(R.id.title_label);
        Intrinsics.checkNotNullExpressionValue(primaryChild, "findViewById(...)");
        this.primaryText = (TextView) primaryChild;
        View secondaryChild = this.itemView.findViewById(R.id.duration);
        Intrinsics.checkNotNullExpressionValue(secondaryChild, "findViewById(...)");
        this.secondaryText = (TextView) secondaryChild;
        View tertiaryChild = this.itemView.findViewById(R.id.editions);
        Intrinsics.checkNotNullExpressionValue(tertiaryChild, "findViewById(...)");
        this.tertiaryText = (TextView) tertiaryChild;
        View quaternaryChild = this.itemView.findViewById(R.id.message);
        Intrinsics.checkNotNullExpressionValue(quaternaryChild, "findViewById(...)");
        this.quaternaryText = (TextView) quaternaryChild;
        View thumbnailChild = this.itemView.findViewById(R.id.thumbnail);
        Intrinsics.checkNotNullExpressionValue(thumbnailChild, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnailChild;
    }
}
