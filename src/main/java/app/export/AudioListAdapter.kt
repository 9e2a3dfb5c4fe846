/*
 * Binds a list of MediaItem recordings to RecyclerView rows. Each row's look depends on
 * selectionMode and on the item's inUse flag. The list lives in an AsyncListDiffer, so updates are
 * diffed off the main thread, and currentList, getItemCount and binding all read the differ's
 * current snapshot. Each row shares one click listener among its clickable parts, and events reach
 * the nullable callback fields that callers assign after construction.
 */
package app.export

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.blur.MediaItem
import adapters.ItemLongClickListener
import adapters.SongDiffCallback
import app.ui.clicks.ItemClickListener
import com.bumptech.glide.e_2
import com.pellania.calrodor.R

class AudioListAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<ItemViewHolder>() {

    /** Row tapped (position). */
    @JvmField var onItemClick: ((Int) -> Any?)? = null
    /** Row long-pressed (position). */
    @JvmField var onItemLongClick: ((Int) -> Any?)? = null
    /** Some rows were selected or deselected. */
    @JvmField var onSelectionChanged: (() -> Any?)? = null
    /**
     * Read only when a row is bound, so after changing it the rows must be notified and rebound
     * before they show the new mode.
     */
    @JvmField var selectionMode = false
    /** The row's "more" button (button, position). */
    @JvmField var onMenuClick: ((View, Int) -> Any?)? = null

    @Suppress("UNCHECKED_CAST")
    @JvmField val differ: AsyncListDiffer<MediaItem> = AsyncListDiffer(
        this,
        SongDiffCallback(6) as DiffUtil.ItemCallback<MediaItem>
    )

    val currentList: List<MediaItem>
        get() = differ.currentList

    /**
     * The list listener is attached once, here, for the adapter's whole life, so it sees every
     * list the differ commits.
     */
    init {
        val listener = SourceHolder(this)
        differ.addListListener(listener)
    }

    /**
     * Flags are written before the notify so the rebinds see the new state. On an empty list the
     * range is 0..0 and onSelectionChanged still fires.
     */
    fun setAllSelected(selected: Boolean) {
        for (item in currentList) {
            item.inUse = selected
        }
        notifyItemRangeChanged(0, currentList.size)
        onSelectionChanged?.invoke()
    }

    /**
     * Returns null when the holder's layout position is outside the current list, such as -1 for a
     * row not yet laid out, or index 4 after the list shrank from 5 items to 3.
     */
    fun positionOf(view: View): Int? {
        val holder = recyclerView.getChildViewHolder(view) as ItemViewHolder
        val position = holder.layoutPosition
        return if (position in currentList.indices) {
            position
        } else {
            null
        }
    }

    override fun getItemCount(): Int = differ.currentList.size
    /**
     * Any exception while binding is printed and swallowed, so a bad item leaves its row partly
     * bound instead of crashing.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        try {
            val item = differ.currentList[position]
            holder.titleView.text = item.title
            val type = item.album
            val isSelectionMode = selectionMode
            val root = holder.itemContainer
            val moreButton = holder.moreButton
            val status = holder.statusView
            val separator = holder.separator
            val playOverlay = holder.playIconView
            val img = holder.thumbnailView
            val text2 = holder.subtitleView
            if (isSelectionMode) {
                e_2.hideView(status)
                e_2.hideView(moreButton)
                // The container's shown state follows inUse. Selected rows show the thumbnail and
                // hide the play overlay, and unselected rows do the reverse.
                e_2.setViewShown(root, item.inUse)
                if (item.inUse) {
                    e_2.showView(img)
                    e_2.hideView(playOverlay)
                } else {
                    e_2.hideView(img)
                    e_2.showView(playOverlay)
                }
                separator.background = null
                // The label is chosen by substring of album, checking mp3 first, so "a.mp3.m4a"
                // shows "mp3". Anything that matches neither, including an empty album or "MP3",
                // falls back to "wav".
                if (type.contains(
                        "mp3"
                    )
                ) {
                    text2.text = "mp3"
                } else if (type.contains("m4a")) {
                    text2.text = "m4a"
                } else {
                    text2.text = "wav"
                }
            } else {
                // Outside selection mode the thumbnail, overlay and container are hidden, and the
                // separator gets a format-specific background, which is cleared for the wav
                // fallback.
                e_2.showView(status)
                e_2.showView(moreButton)
                e_2.hideView(img)
                e_2.hideView(playOverlay)
                e_2.hideView(root)
                if (type.contains(
                        "mp3"
                    )
                ) {
                    separator.setBackgroundResource(2131231425)
                    text2.text = "mp3"
                } else if (type.contains("m4a")) {
                    separator.setBackgroundResource(2131231424)
                    text2.text = "m4a"
                } else {
                    separator.background = null
                    text2.text = "wav"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recording, parent, false)
        // One click listener is shared by the more button, the root layout and the separator. Only
        // the root gets a long-click listener.
        val clickListener = ItemClickListener(this, 23)
        val holder = ItemViewHolder(view)
        holder.moreButton.setOnClickListener(clickListener)
        val root = holder.rootLayout
        root.setOnClickListener(clickListener)
        holder.separator.setOnClickListener(clickListener)
        val longListener = ItemLongClickListener(this, 5)
        root.setOnLongClickListener(longListener)
        return holder
    }

}
