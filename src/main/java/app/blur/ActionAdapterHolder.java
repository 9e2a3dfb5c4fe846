/*
 * Lets the user drag rows of a FileListAdapter up or down to reorder them, with swiping turned
 * off. Each drag step swaps entries in the adapter's sortedSoundFiles list and then tells the
 * adapter which row moved, so the list order and the shown rows stay in step.
 */
package app.blur;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FileListAdapter;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

/** Drag-to-reorder of the sound-files list: rows move up or down by drag; no swipe. */
public final class ActionAdapterHolder extends ItemTouchHelper.Callback {
    public final FileListAdapter adapter;

    public ActionAdapterHolder(FileListAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only UP and DOWN drags are allowed and the swipe flags are 0, so no swipe gesture starts
        // and onSwiped is not reached by one.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // A holder may have no adapter position, for example during a layout change; returning
        // false refuses the move.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        // move the clip one step at a time, like SoundFilesFragment.moveSound
        if (from < to) {
            // Adjacent swaps shift every row in between by one place. For example, a move from 1
            // to 3 swaps (1,2) then (2,3), so the item lands at 3 and the old rows 2 and 3 end up
            // at 1 and 2.
            for (int i = from; i < to; i++) {
                Collections.swap(this.adapter.sortedSoundFiles(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(this.adapter.sortedSoundFiles(), i, i - 1);
            }
        }
        // One notifyItemMoved covers the whole move, and it is sent only after the list already
        // holds the new order.
        this.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
