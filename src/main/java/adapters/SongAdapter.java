/*
 * Shows ListItem rows in a RecyclerView, taking both the item count and the bound item from the
 * differ's f list so the two always agree. Rows are inflated from item_media2 and wrapped in
 * ItemViewHolder; binding writes three texts, then handles the checkbox and thumbnail pair and
 * picks the thumbnail icon from the item's flags. Clicks go to AdapterClickListener and
 * ItemLongClickListener, each given this adapter.
 */
package adapters;

import com.pellania.calrodor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.blur.ListItem;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SongAdapter extends RecyclerView.Adapter {
    /** How many rows are selected; each row click adds or takes one. */
    public int selectedCount;
    public final AdapterClickListener clickListener;
    public final androidx.recyclerview.widget.AsyncListDiffer differ;
    /** Told the new selectedCount after every selection change. */
    public Function1<Integer, Object> longClickHandler;
    public final RecyclerView recyclerView;
    /** Told the position of a row whose song should play. */
    public Function1<Integer, Object> clickHandler;

    public SongAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The differ gets this adapter and a kind-0 SongDiffCallback, so entries are compared as
        // ListItem by title and by media id or path.
        this.differ = new androidx.recyclerview.widget.AsyncListDiffer(this, new SongDiffCallback(0));
        // This single mode-1 listener is shared by the thumbnail frame of every row, while each
        // row's container gets its own new mode-0 listener.
        this.clickListener = new AdapterClickListener(this, 1);
    }

    public final List getCurrentList() {
        return this.differ.getCurrentList();
    }

    @Override
    public final int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder u0_2Var, int i) {
        ListItem listItem;
        ItemViewHolder itemViewHolder = (ItemViewHolder) u0_2Var;
        Intrinsics.checkNotNullParameter(itemViewHolder, "holder");
        // If reading the item or setting any text throws, the trace is printed and the method
        // returns, leaving the checkbox and icon exactly as the row's previous binding left them.
        try {
            Object obj = this.differ.getCurrentList().get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
            listItem = (ListItem) obj;
            itemViewHolder.titleView.setText(listItem.title);
            itemViewHolder.subtitleView.setText(listItem.subtitle);
            itemViewHolder.detailView.setText(listItem.detail);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        boolean z = listItem.selected;
        CheckBox checkBox = itemViewHolder.checkBox;
        ImageView imageView = itemViewHolder.thumbnailView;
        try {
            // The selected flag decides which of the two views receives V and which receives z; the
            // branches mirror each other so the pair always swaps together.
            if (z) {
                com.bumptech.glide.e_2.showView(checkBox);
                com.bumptech.glide.e_2.hideView(imageView);
            } else {
                com.bumptech.glide.e_2.hideView(checkBox);
                com.bumptech.glide.e_2.showView(imageView);
            }
            // Flags are tested in a fixed order and the first true one wins: an item both starred
            // and locked shows ic_favorite, and one with no flag set shows ic_more_vert.
            if (listItem.starred) {
                imageView.setImageResource(R.drawable.ic_favorite);
                return;
            }
            if (listItem.locked) {
                imageView.setImageResource(R.drawable.ic_lock);
                return;
            }
            if (listItem.hidden) {
                imageView.setImageResource(R.drawable.ic_visibility_off);
                return;
            }
            imageView.setImageResource(R.drawable.ic_more_vert);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so its layout parameters apply.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media2, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        inflate.findViewById(R.id.item_thumbnail_frame).setOnClickListener(this.clickListener);
        View findViewById = inflate.findViewById(R.id.container);
        int i2 = 0;
        findViewById.setOnClickListener(new AdapterClickListener(this, i2));
        inflate.findViewById(R.id.container).setOnLongClickListener(new ItemLongClickListener(this, i2));
        return new ItemViewHolder(inflate);
    }
}
