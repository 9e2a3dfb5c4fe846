/*
 * Binds the editor's timeline thumbnails, one row per ThumbnailSegment in a list that the caller
 * owns and this adapter only reads. Each bind sizes the container to the segment's width and a
 * fixed height, sets whether a video badge is drawn, turns off both resizer handles and loads the
 * image path through Glide with a cross-fade. Click, long-click and touch listeners are attached
 * to each item view when it is created.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.blur.ThumbnailSegment
import app.ui.clicks.ItemClickListener
import app.ui.clicks.TouchListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import com.pellania.calrodor.ThumbnailsRecyclerView
import com.pellania.fragments.MainFragment
import app.export.DoneCallback
import app.export.FragmentActionHandler
import app.calrodor.overlay.FilterOrder

class ThumbnailsAdapter(
    private val fragment: MainFragment,
    private val recyclerView: ThumbnailsRecyclerView,
    val thumbnails: ArrayList<ThumbnailSegment>
) : RecyclerView.Adapter<ThumbnailViewHolder>() {

    /** Thumbnail click with the cell position (ItemClickListener kind 8). */
    var onItemClick: FragmentActionHandler? = null
    private var thumbnailListener: DoneCallback? = null
    var selectionMode = false
    var thumbnailWidth = 0
    var thumbnailHeight = 0
    var selectedIndex = 0
    var spacing: Int
    var columnCount = 0
    var isDragging = false
    // Drag of the border between two segments (ThumbnailsRecyclerView.onTouchEvent): touch start x,
    // the two segments either side and their widths when the drag began.
    var touchStartX = 0
    var fromIndex = 0
    var toIndex = 0
    var fromWidth = 0
    var toWidth = 0
    var lastIsPlaceholder = false
    private val activity: MainActivity = fragment.mainActivity
    private var scrollOffset = 0
    private val viewCache = FilterOrder(16)

    init {
        // getDimensionPixelOffset truncates the dimension to whole pixels. The height in
        // onBindViewHolder uses getDimensionPixelSize instead, which rounds and keeps any non-zero
        // size at least one pixel.
        spacing = activity.resources.getDimensionPixelOffset(R.dimen.thumbnail_spacing)
    }

    fun setItemClickListener(listener: FragmentActionHandler?) {
        this.onItemClick = listener
    }

    fun setThumbnailListener(thumbnailListener: DoneCallback?) {
        this.thumbnailListener = thumbnailListener
    }

    fun getPosition(v: View): Int? {
        val position = (recyclerView.getChildViewHolder(v) as ThumbnailViewHolder).layoutPosition
        return if (position in 0 until thumbnails.size) position else null
    }

    override fun getItemCount() = thumbnails.size

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        // The row width comes from each segment, so segments of different widths give rows of
        // different widths at a shared height.
        val thumbnail = EditorViewModel.thumbnailAt(position, thumbnails)
        val container = holder.thumbnailContainer
        val height = activity.resources.getDimensionPixelSize(R.dimen.thumbnail_height)

        val lp = container.layoutParams as LinearLayout.LayoutParams
        lp.width = thumbnail.widthPx
        lp.height = height

        container.drawVideoBadge = thumbnail.hasPosition()
        container.drawStartResizer = false
        container.drawEndResizer = false

        container.setBackgroundColor(EditorViewModel.bgColor)

        Glide.with(fragment).load(thumbnail.path)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.thumbnailView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.timeline_list_item, parent, false)

        view.setOnClickListener(ItemClickListener(this, 8))
        view.setOnLongClickListener(ItemLongClickListener(this, 4))
        view.setOnTouchListener(TouchListener(this, 1))

        val viewHolder = ThumbnailViewHolder(view)
        // Every thumbnail view shares this single viewCache instance.
        viewHolder.thumbnailView.setOnInvalidated(viewCache)
        return viewHolder
    }
}
