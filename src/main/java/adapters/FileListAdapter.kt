/*
 * Lists files in one of two fixed layouts, set by the constructor used. Built with a fragment,
 * viewType is 0: rows are media items held in an AsyncListDiffer and get Glide thumbnails. Built
 * with only a RecyclerView, viewType is 1: rows are audio clips with a progress circle.
 * soundFilesSorted is typed Any and cast at each use to whichever container the viewType expects.
 * Clicks go through one ItemClickListener built with a mode code, and thumbnail long presses go
 * through ItemLongClickListener mode 1.
 */
package adapters

import com.pellania.calrodor.R
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioClip
import app.blur.MediaItem2
import app.export.SoundViewHolder
import app.ui.clicks.ItemClickListener
import com.bumptech.glide.Glide
import com.pellania.fragments.ChooseVideoFragment
import com.pellania.myviews.ProgressCircle

class FileListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed for the adapter's lifetime, and it, not RecyclerView's view type argument, picks how
     * rows are created, bound and counted.
     */
    val viewType: Int

    var owner: Any? = null
    /** Row click with the row position (ItemClickListener kinds 5 and 25). */
    @JvmField
    var onItemClick: ((Int) -> Any?)? = null
    /** Row menu button click with the button and the row position (ItemClickListener kind 25). */
    @JvmField
    var onMenuClick: ((View, Int) -> Any?)? = null
    /** Removes the row at a position (sound-files list). */
    @JvmField
    var removeListener: ((Int) -> Any?)? = null
    /**
     * Read by ItemLongClickListener mode 1, which casts it to ChooseVideoCallback and invokes it
     * with the pressed row's position.
     */
    var fileLoader: Any? = null
    val recyclerView: RecyclerView
    val clickListener: View.OnClickListener
    /**
     * Holds an AsyncListDiffer when viewType is 0 and is read as an ArrayList otherwise. The
     * second constructor leaves it unset, so it must be assigned before the RecyclerView asks for
     * a count or binds.
     */
    lateinit var soundFilesSorted: Any

    constructor(owner: ChooseVideoFragment, recyclerView: RecyclerView) : super() {
        this.owner = owner
        this.recyclerView = recyclerView
        this.viewType = 0
        this.soundFilesSorted = AsyncListDiffer(this, SongDiffCallback(1))
        // Each constructor gives the click listener its own mode code (5 here, 25 below), so one
        // listener class serves both layouts.
        this.clickListener = ItemClickListener(this, 5)
    }

    constructor(recyclerView: RecyclerView) : super() {
        this.viewType = 1
        this.recyclerView = recyclerView
        this.clickListener = ItemClickListener(this, 25)
    }

    /**
     * Returns the row's layout position only when it lies inside the sorted list, otherwise null.
     * For example, with 5 clips, -1 and 5 both give null. It only fits viewType 1, since it casts
     * to SoundViewHolder and reads the list as an ArrayList.
     */
    fun positionOf(view: View): Int? {
        val holder = this.recyclerView.getChildViewHolder(view) as SoundViewHolder
        val index = holder.layoutPosition
        var result: Int? = null
        if (index >= 0 && index < this.sortedSoundFiles().size) {
            result = index
        }
        return result
    }

    /**
     * Throws ClassCastException when soundFilesSorted holds the differ, which is the viewType 0
     * case.
     */
    fun sortedSoundFiles(): ArrayList<*> {
        return soundFilesSorted as ArrayList<*>
    }

    /** The rows shown when viewType is 0 (the differ's current list). */
    fun getCurrentList(): List<*> {
        return (soundFilesSorted as AsyncListDiffer<*>).currentList
    }

    override fun getItemCount(): Int {
        return when (this.viewType) {
            0 -> (this.soundFilesSorted as AsyncListDiffer<*>).currentList.size
            else -> this.sortedSoundFiles().size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (this.viewType) {
            0 -> {
                val viewHolder = holder as DetailViewHolder
                try {
                    // Any failure binding this row, such as a bad cast or index, is printed and
                    // the rest of its binding is skipped.
                    val media = (this.soundFilesSorted as AsyncListDiffer<*>).currentList[position] as MediaItem2
                    viewHolder.primaryText.text = media.name
                    viewHolder.secondaryText.text = media.sizeText
                    viewHolder.tertiaryText.text = media.mimeType
                    viewHolder.quaternaryText.text = media.folder

                    // The Glide request is tied to the owning fragment and loads from the item's
                    // content URI, with ic_audiotrack passed to error.
                    val requestManager = Glide.with(this.owner as ChooseVideoFragment)
                    val uri = media.getContentUri()
                    requestManager.asDrawable()
                        .load(uri)
                        .error(R.drawable.ic_audiotrack)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(viewHolder.thumbnailView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                val holder = holder as SoundViewHolder
                try {
                    val sound = this.sortedSoundFiles()[position] as AudioClip
                    holder.root.setBackgroundColor(Color.TRANSPARENT)
                    holder.title.text = sound.displayName

                    // Exactly 100 takes the first branch. Any other value, e.g. 40, switches the
                    // circle to determinate mode if needed and sets its progress to 40.
                    val offset = sound.sampleOffset
                    val icon = holder.icon
                    val progress = holder.progress
                    try {
                        if (offset == 100) {
                            com.bumptech.glide.e_2.showView(icon)
                            com.bumptech.glide.e_2.hideView(progress)
                        } else {
                            if (progress.indeterminate) {
                                progress.setIndeterminate(false) }
                            com.bumptech.glide.e_2.hideView(icon)
                            com.bumptech.glide.e_2.showView(progress)
                            progress.setProgress(sound.sampleOffset)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This switches on the adapter's own viewType field and ignores the parameter, so every
        // row of one instance gets the same layout.
        when (this.viewType) {
            0 -> {
                val root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_sound_detail, parent, false)

                val fileItem = root.findViewById<ImageButton>(R.id.file_list_item)
                // The file button and the thumbnail card share the adapter's single click
                // listener, so that listener must tell them apart itself.
                fileItem.setOnClickListener(this.clickListener as ItemClickListener)

                val thumbItem = root.findViewById<CardView>(R.id.audio_thumb_item)
                thumbItem.setOnClickListener(this.clickListener as ItemClickListener)
                // Only the thumbnail card takes long presses, routed to mode 1, which calls
                // fileLoader with the row position.
                thumbItem.setOnLongClickListener(ItemLongClickListener(this, 1))

                return DetailViewHolder(root)
            }
            else -> {
                val root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_sound, parent, false)

                val fileItem = root.findViewById<View>(R.id.sound_item_content)
                fileItem.setOnClickListener(this.clickListener as ItemClickListener)

                root.findViewById<View>(R.id.bar_menu).setOnClickListener(this.clickListener as ItemClickListener)

                val viewHolder = SoundViewHolder(root)
                // The holder's views are filled after construction, and binding depends on them
                // being set here.
                viewHolder.root = viewHolder.itemView.findViewById<View>(R.id.sound_item)
                viewHolder.progress = viewHolder.itemView.findViewById<View>(R.id.progress_sample) as ProgressCircle
                viewHolder.title = viewHolder.itemView.findViewById<View>(R.id.sound_item_time) as TextView
                viewHolder.icon = viewHolder.itemView.findViewById<View>(R.id.sound_item_icon) as ImageView
                return viewHolder
            }
        }
    }
}
