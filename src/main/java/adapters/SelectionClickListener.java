/*
 * Handles a click on a font row of TypefaceListAdapter: mode 1 fires the adapter's listener, and
 * any other mode moves the single selection to the clicked row and reports its position.
 */
package adapters;

import android.view.View;

import app.export.DoneCallback;

import androidx.core.util.Consumer;

public final class SelectionClickListener implements android.view.View.OnClickListener {
    public final TypefaceListAdapter adapter;
    public final ActionViewHolder holder;
    public final int mode;

    public SelectionClickListener(int mode, TypefaceListAdapter adapter, ActionViewHolder holder) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Mode 1 forwards to the adapter's listener; any other mode selects the clicked row
        if (this.mode == 1) {
            DoneCallback listener = this.adapter.listener;
            if (listener != null) {
                listener.invoke();
            }
        } else {
            int position = this.holder.getLayoutPosition();
            if (position < 0 || position >= this.adapter.fonts.size()) return;
            this.adapter.selectedIndex = position;
            // Both old and new rows are refreshed before previousPosition is overwritten; clicking
            // row 5 while row 2 was selected rebinds rows 2 and 5, then stores 5, and clicking 5
            // again rebinds it twice.
            this.adapter.notifyItemChanged(this.adapter.previousPosition);
            this.adapter.notifyItemChanged(this.adapter.selectedIndex);
            this.adapter.previousPosition = this.adapter.selectedIndex;
            Consumer<Integer> glideCache = this.adapter.glideCache;
            if (glideCache != null) {
                glideCache.accept(position);
            }
        }
    }
}
