/*
 * RecyclerView adapter for a row of image buttons, one per action item, held in an AsyncListDiffer
 * whose current list drives the count and binding. Disabled items stay visible but are dimmed and
 * unclickable. notifyActionChanged lets callers refresh a single button by its action id instead
 * of the whole list.
 */
package app.blur;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;

import java.util.List;

import adapters.ActionClickListener;
import adapters.SongDiffCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

public final class ToolAdapter extends RecyclerView.Adapter {
    public ActivityCallback callback;
    public final MainActivity activity;
    public final AsyncListDiffer differ;

    public ToolAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.differ = new AsyncListDiffer(this, new SongDiffCallback(4));
    }

    /**
     * Scans from the start and notifies only the first item with a matching id; if none matches,
     * nothing happens. The Unit payload marks this as a partial change, which lets RecyclerView
     * rebind the existing holder instead of swapping in a new one.
     */
    public static void notifyActionChanged(ToolAdapter toolAdapter, int actionId) {
        int size = toolAdapter.getItems().size();
        for (int index = 0; index < size; index++) {
            if (((ActionItem) toolAdapter.getItems().get(index)).actionId == actionId) {
                toolAdapter.notifyItemChanged(index, Unit.INSTANCE);
                return;
            }
        }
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
        ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
        Intrinsics.checkNotNullParameter(buttonViewHolder, "holder");
        ActionItem actionItem = (ActionItem) getItems().get(position);
        ImageButton button = buttonViewHolder.button;
        // Both branches set image, alpha and enabled state, since a recycled holder may still
        // carry the previous item's dimmed or disabled look.
        if (actionItem.enabled) {
            button.setImageResource(actionItem.imageResId);
            button.setAlpha(1.0f);
            button.setEnabled(true);
        } else {
            button.setImageResource(actionItem.imageResId);
            // Disabled buttons are drawn at 40 percent opacity and cannot be clicked.
            button.setAlpha(0.4f);
            button.setEnabled(false);
        }
        // The label text becomes the content description, so the icon-only button still has a
        // readable name for accessibility services.
        button.setContentDescription(this.activity.getString(actionItem.textResId));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.action_button, viewGroup, false);
        Intrinsics.checkNotNull(viewInflate);
        ButtonViewHolder buttonViewHolder = new ButtonViewHolder(viewInflate);
        ActionClickListener clickListener = new ActionClickListener(this, 1, buttonViewHolder);
        ImageButton button = buttonViewHolder.button;
        button.setOnClickListener(clickListener);
        button.setOnLongClickListener(new ItemLongClickListener(this, buttonViewHolder, 0));
        return buttonViewHolder;
    }
}
