/*
 * Holds the image view and its background container for one thumbnail cell, both custom view types
 * found once by id and cast. If img or thumbnail_container is missing, or not of the expected
 * class, construction fails instead of a later bind.
 */
package adapters;

import com.pellania.calrodor.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.myviews.ThumbnailBgConstraintLayout;
import com.pellania.myviews.ThumbnailImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {

    public final ThumbnailImageView thumbnailView;
    public final ThumbnailBgConstraintLayout thumbnailContainer;

    public ThumbnailViewHolder(View view) {
        super(view);
        View thumbnailChild = view.findViewById(R.id.img);
        Intrinsics.checkNotNullExpressionValue(thumbnailChild, "findViewById(...)");
        this.thumbnailView = (ThumbnailImageView) thumbnailChild;
        View containerChild = view.findViewById(R.id.thumbnail_container);
        Intrinsics.checkNotNullExpressionValue(containerChild, "findViewById(...)");
        this.thumbnailContainer = (ThumbnailBgConstraintLayout) containerChild;
    }
}
