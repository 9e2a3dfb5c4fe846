/*
 * Handles clicks on SongAdapter rows, with behaviour picked by mode. Mode 0 flips the clicked
 * item's selected flag, moves adapter.selectedCount down or up to match, rebinds that row and
 * hands the new selectedCount to longClickHandler. Any other mode sends clicks from the song item
 * button or the bar menu to clickHandler, with the row's layout position.
 */
package adapters

import com.pellania.calrodor.R
import android.view.View
import app.blur.ListItem

class AdapterClickListener(
    val adapter: SongAdapter,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (mode == 0) {
            val holder = adapter.recyclerView.getChildViewHolder(view) as ItemViewHolder
            val position = holder.layoutPosition
            // The position can be -1 or outside the differ's f after a list change, so
            // out-of-range clicks are ignored.
            if (position >= 0 && position < adapter.differ.currentList.size) {
                if ((adapter.differ.currentList[position] as ListItem).selected) {
                    // selectedCount rises by one per selected row and falls by one per deselected
                    // row, e.g. selecting two rows and deselecting one leaves it 1 higher.
                    adapter.selectedCount--
                    (adapter.differ.currentList[position] as ListItem).selected = false
                    adapter.notifyItemChanged(position)
                } else {
                    adapter.selectedCount++
                    (adapter.differ.currentList[position] as ListItem).selected = true
                    adapter.notifyItemChanged(position)
                }
                adapter.longClickHandler?.invoke(adapter.selectedCount)
            }
        } else {
            val recycler = adapter.recyclerView
            when (view.id) {
                R.id.item_thumbnail_frame -> {
                    // The clicked view sits inside the item, so its parent is the item view
                    val holder = recycler.getChildViewHolder(view.parent as View) as ItemViewHolder
                    adapter.clickHandler?.invoke(holder.layoutPosition)
                }
                R.id.bar_menu -> {
                    // Here the clicked view itself is passed to I, unlike the button case above.
                    val holder = recycler.getChildViewHolder(view) as ItemViewHolder
                    adapter.clickHandler?.invoke(holder.layoutPosition)
                }
            }
        }
    }
}
