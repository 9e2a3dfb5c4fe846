/*
 * Handles long presses for several adapters, with mode choosing the adapter's concrete type and
 * the action. Mode 0 replays the song adapter's click listener. Mode 1 passes the row to the file
 * loader. Modes 2 and 3 start or extend multi-selection. Mode 4 only reports whether the view maps
 * to a row. Any other mode forwards the row to the audio list's long action. The press counts as
 * consumed in every mode except mode 4 with no row.
 */
package adapters

import com.pellania.calrodor.R
import android.view.View
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.export.AudioListAdapter
import app.export.ChooseVideoCallback

class ItemLongClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val mode: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (mode) {
            0 -> {
                // Each mode must be paired with the matching adapter type, since each branch casts
                // the adapter and the cast throws otherwise.
                adapter as SongAdapter
                // The long press goes through the adapter's own click listener, so it does
                // whatever a click there does.
                adapter.clickListener.onClick(view)
            }
            1 -> {
                adapter as FileListAdapter
                val holder = adapter.recyclerView.getChildViewHolder(view) as DetailViewHolder
                val position = holder.layoutPosition
                // Rows whose position is -1 or past the size of the differ's f are skipped, and
                // nothing happens when no file loader is set.
                if (position >= 0 && position < (adapter.soundFilesSorted as AsyncListDiffer<*>).currentList.size) {
                    val fileLoader = adapter.fileLoader as ChooseVideoCallback?
                    if (fileLoader != null) {
                        fileLoader.invoke(position)
                    }
                }
            }
            2 -> {
                adapter as MyProjectsAdapter
                val index = adapter.getPosition(view)
                if (index != null) {
                    // The first long press switches selection mode on. It resets the count,
                    // rebinds every row and toggles the pressed one. Later long presses only
                    // toggle.
                    if (!adapter.selectionMode) {
                        adapter.selectedCount = 0
                        adapter.selectionMode = true
                        adapter.notifyItemRangeChanged(0, adapter.getItems().size)
                        adapter.toggleSelection(view)
                    } else {
                        adapter.toggleSelection(view)
                    }
                }
            }
            3 -> {
                adapter as MyVideosAdapter
                val index = adapter.getPosition(view)
                if (index != null) {
                    if (!adapter.selectionMode) {
                        adapter.selectedCount = 0
                        adapter.selectionMode = true
                        adapter.notifyItemRangeChanged(0, adapter.getItems().size)
                        adapter.toggleSelection(view)
                    } else {
                        adapter.toggleSelection(view)
                    }
                }
            }
            4 -> {
                adapter as ThumbnailsAdapter
                // Returns false when the view maps to no row, so the press is then not consumed.
                return adapter.getPosition(view) != null
            }
            else -> {
                adapter as AudioListAdapter
                var viewToUse = view
                // A press on a child of the row is moved up to its parent, so the position lookup
                // gets the container.
                if (view.id != R.id.sound_item_container) {
                    viewToUse = view.parent as View
                }
                val index = adapter.positionOf(viewToUse)
                if (index != null) {
                    adapter.onItemLongClick?.invoke(index)
                }
            }
        }
        // Every branch except mode 4 ends here and consumes the press.
        return true
    }
}
