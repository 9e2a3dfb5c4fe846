/*
 * Shows a toast with the label of a long-pressed item. Mode 0 reads a ButtonViewHolder and a
 * ToolAdapter; any other mode reads an IconViewHolder and an IconAdapter. Both cases look up the
 * holder's layout position in the adapter's items and show that item's textResId in the adapter's
 * activity.
 */
package app.blur;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder viewHolder;

    public ItemLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.viewHolder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                ButtonViewHolder buttonViewHolder = (ButtonViewHolder) this.viewHolder;
                ToolAdapter toolAdapter = (ToolAdapter) this.adapter;
                toolAdapter.getClass();
                int layoutPosition = buttonViewHolder.getLayoutPosition();
                // A position outside 0 to size-1, such as -1, gives null and no toast.
                Integer position = (layoutPosition < 0 || layoutPosition >= toolAdapter.getItems().size()) ? null : Integer.valueOf(layoutPosition);
                if (position != null) {
                    int intValue = position.intValue();
                    MediaFileUtils.showToast(((ActionItem) toolAdapter.getItems().get(intValue)).textResId, toolAdapter.activity);
                }
                // Returning true marks the long click as consumed, even when no toast was shown.
                return true;
            default:
                IconViewHolder iconViewHolder = (IconViewHolder) this.viewHolder;
                IconAdapter iconAdapter = (IconAdapter) this.adapter;
                iconAdapter.getClass();
                int layoutPosition2 = iconViewHolder.getLayoutPosition();
                // The same bounds check as above applies to the icon list.
                Integer position2 = (layoutPosition2 < 0 || layoutPosition2 >= iconAdapter.getItems().size()) ? null : Integer.valueOf(layoutPosition2);
                if (position2 != null) {
                    int intValue2 = position2.intValue();
                    MediaFileUtils.showToast(((ActionItem) iconAdapter.getItems().get(intValue2)).textResId, iconAdapter.activity);
                }
                return true;
        }
    }
}
