/*
 * Lists the user's videos as cards showing name, size text, MIME type and folder, with a thumbnail
 * that Glide loads from each item's content URI. It follows the same selection scheme as
 * MyProjectsAdapter. Each MediaItem2 in the differ's current list carries a checked flag, a
 * running selectedCount is reported to the selection listener, and onBindViewHolder picks which
 * row views are visible from selectionMode and checked. Unlike MyProjectsAdapter, selectionMode is
 * private and is changed through setSelectionMode.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.blur.MediaItem2
import app.ui.clicks.ItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.e_2
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pellania.calrodor.R
import com.pellania.fragments.MyVideosFragment
import app.export.MyVideosResultHandler
import app.calrodor.overlay.PointMapper

class MyVideosAdapter(private val fragment: MyVideosFragment, private val recyclerView: RecyclerView) :
    RecyclerView.Adapter<FullViewHolder>() {

    // Gets the position of a tapped row (outside selection mode).
    @JvmField var onItemClick: ((Int) -> Any?)? = null
    // Gets the new selected count after each toggle.
    @JvmField var selectionListener: ((Int) -> Any?)? = null
    // Gets the menu button and the position of its row.
    @JvmField var onMenuClick: ((View, Int) -> Any?)? = null
    /**
     * setSelectionMode only stores the value and notifies nothing. Rows already on screen keep
     * their old look until something rebinds them, such as clearSelection.
     */
    @JvmField var selectionMode = false
    @JvmField var selectedCount = 0
    @JvmField val differ = AsyncListDiffer<MediaItem2>(this, SongDiffCallback(3) as DiffUtil.ItemCallback<MediaItem2>)
    private val clickListener = ItemClickListener(this, 7)

    fun getItems(): List<MediaItem2> = differ.currentList

    fun setSecondaryListener(secondaryListener: MyVideosResultHandler?) {
        this.onItemClick = secondaryListener?.let { handler -> { position: Int -> handler.invoke(position) } }
    }

    fun setSelectionListener(selectionListener: MyVideosResultHandler?) {
        this.selectionListener = selectionListener?.let { handler -> { count: Int -> handler.invoke(count) } }
    }

    fun setSelectionState(selectionState: PointMapper?) {
        this.onMenuClick = selectionState?.let { mapper -> { v: View, position: Int -> mapper.invoke(v, position) } }
    }

    fun getPosition(v: View): Int? {
        val position = (recyclerView.getChildViewHolder(v) as FullViewHolder).layoutPosition
        // Returns null for a layout position outside the current list, such as -1, so
        // toggleSelection does nothing for that view.
        return if (position in 0 until differ.currentList.size) position else null
    }

    fun toggleSelection(v: View) {
        val pos = getPosition(v)
        if (pos != null) {
            // Each toggle changes selectedCount by exactly one, so the count matches the number of
            // checked items only while nothing else changes the flags.
            if (getItems()[pos].checked) {
                getItems()[pos].checked = false
                selectedCount--
            } else {
                selectedCount++
                getItems()[pos].checked = true
            }
            notifyItemChanged(pos)
            selectionListener?.invoke(selectedCount)
        }
    }

    fun isSelectionMode() = selectionMode

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
    }

    fun clearSelection() {
        getItems().forEach {
            it.checked = false
        }
        selectedCount = 0
        notifyItemRangeChanged(0, getItems().size)
    }

    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(holder: FullViewHolder, position: Int) {
        // Any exception while binding is caught and printed, so one bad item does not stop the
        // other rows from binding.
        try {
            val myVideo = getItems()[position]

            holder.titleView.text = myVideo.name
            holder.subtitleView.text = myVideo.sizeText
            holder.detailView.text = myVideo.mimeType
            holder.noteView.text = myVideo.folder

            // e_2.hideView hides a view, e_2.showView shows it
            if (selectionMode) {
                e_2.hideView(holder.menuButton)
                // In selection mode, a checked video shows the badge and an unchecked one shows
                // the trailing icon. Outside selection mode both are hidden and the menu button is
                // shown again.
                if (myVideo.checked) {
                    e_2.showView(holder.badgeView)
                    e_2.hideView(holder.trailingIconView)
                } else {
                    e_2.showView(holder.trailingIconView)
                    e_2.hideView(holder.badgeView)
                }
                holder.imageView.alpha = 0.3f
            } else {
                e_2.showView(holder.menuButton)
                e_2.hideView(holder.trailingIconView)
                e_2.hideView(holder.badgeView)
                holder.imageView.alpha = 1f
            }

            Glide.with(fragment).load(myVideo.getContentUri())
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(holder.imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.my_videos_list_item, parent, false)
        val viewHolder = FullViewHolder(view)

        // Listeners are attached once per inflated view. The shared clickListener covers both the
        // menu button and the card, and only the card also gets a long-click listener.
        view.findViewById<ImageButton>(R.id.more_button).setOnClickListener(clickListener)
        view.findViewById<CardView>(R.id.imageSelector).setOnClickListener(clickListener)
        view.findViewById<CardView>(R.id.imageSelector).setOnLongClickListener(ItemLongClickListener(this, 3))
        return viewHolder
    }
}
