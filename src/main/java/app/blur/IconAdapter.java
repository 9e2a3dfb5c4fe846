/*
 * RecyclerView adapter that shows action items as an icon above a text label. Items live in an
 * AsyncListDiffer, so getItems, the item count and binding all read its current list. New lists
 * are diffed off the main thread before the rows update. Each row's container gets a click
 * listener and a long-click listener built around this adapter and the holder.
 */
package app.blur;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;

import java.util.List;

import adapters.ActionClickListener;
import adapters.SongDiffCallback;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class IconAdapter extends RecyclerView.Adapter {
    public Function1 callback;
    public final MainActivity activity;
    public final AsyncListDiffer differ;

    public IconAdapter(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        this.activity = mainActivity;
        this.differ = new AsyncListDiffer(this, new SongDiffCallback(5));
    }

    public final List<ActionItem> getItems() {
        List<ActionItem> list = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        return list;
    }

    @Override
    public final int getItemCount() {
        return getItems().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        Intrinsics.checkNotNullParameter(iconViewHolder, "holder");
        ActionItem actionItem = (ActionItem) getItems().get(position);
        ImageView icon = iconViewHolder.icon;
        // An imageResId of -1 means no icon. The drawable is cleared rather than left alone
        // because holders are recycled and would otherwise keep the previous item's icon.
        if (actionItem.imageResId != -1) {
            icon.setImageResource(actionItem.imageResId);
        } else {
            icon.setImageDrawable(null);
        }
        iconViewHolder.title.setText(actionItem.textResId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.action_icon, viewGroup, false);
        Intrinsics.checkNotNull(viewInflate);
        IconViewHolder iconViewHolder = new IconViewHolder(viewInflate);
        // Listeners are attached once per holder here rather than on every bind.
        ActionClickListener clickListener = new ActionClickListener(this, 2, iconViewHolder);
        LinearLayout container = iconViewHolder.container;
        container.setOnClickListener(clickListener);
        container.setOnLongClickListener(new ItemLongClickListener(this, iconViewHolder, 1));
        return iconViewHolder;
    }
}
