/*
 * Shows saved projects as cards in a RecyclerView, each with a title, a subtitle, a formatted date
 * and a thumbnail loaded from the app's Projects folder. The list lives in an AsyncListDiffer.
 * Selection is kept as a checked flag on each Project plus a running selectedCount.
 * toggleSelection and clearSelection change both and then ask the RecyclerView to rebind, so
 * onBindViewHolder redraws each row from selectionMode and checked. The owner sets the public
 * selectionMode and gets the new count through the selection listener.
 */
package adapters

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.clicks.ItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.e_2
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import com.pellania.fragments.MyProjectsFragment
import app.export.ProjectsUpdateHandler
import com.pellania.db.Project
import app.calrodor.overlay.PointMapper
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import java.io.File
import java.util.Date

class MyProjectsAdapter(
    private val fragment: MyProjectsFragment,
    private val recyclerView: RecyclerView
) :
    RecyclerView.Adapter<ExtendedViewHolder>() {

    // Gets the new selected count after each toggle.
    @JvmField var selectionListener: ((Int) -> Any?)? = null
    // Gets the position of a tapped row (outside selection mode).
    @JvmField var onItemClick: ((Int) -> Any?)? = null
    // Gets the menu button and the position of its row.
    @JvmField var onMenuClick: ((View, Int) -> Any?)? = null
    @JvmField var selectionMode = false
    /**
     * toggleSelection keeps this in step with the checked flags and clearSelection resets it to
     * zero. It is never recounted from the list.
     */
    @JvmField var selectedCount = 0
    private val activity: MainActivity = fragment.mainActivity
    private val toggleState = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    @JvmField val differ = AsyncListDiffer<Project>(this, SongDiffCallback(2) as DiffUtil.ItemCallback<Project>)
    private val clickListener = ItemClickListener(this, 6)

    fun getItems(): List<Project> = differ.currentList

    fun setSelectionState(selectionState: PointMapper?) {
        this.onMenuClick = selectionState?.let { mapper -> { v: View, position: Int -> mapper.invoke(v, position) } }
    }

    fun setSelectionListener(selectionListener: ProjectsUpdateHandler?) {
        this.selectionListener = selectionListener?.let { handler -> { count: Int -> handler.invoke(count) } }
    }

    fun getPosition(v: View): Int? {
        val position = (recyclerView.getChildViewHolder(v) as ExtendedViewHolder).layoutPosition
        // A layout position outside the list, such as RecyclerView's NO_POSITION of -1, gives
        // null, so toggleSelection skips that view.
        return if (position in 0 until getItems().size) position else null
    }

    fun toggleSelection(v: View) {
        val pos = getPosition(v)
        if (pos != null) {
            // Example: with two projects checked, toggling a checked one clears its flag, and the
            // listener receives 1.
            if (getItems()[pos].markedForDelete) {
                getItems()[pos].markedForDelete = false
                selectedCount--
            } else {
                selectedCount++
                getItems()[pos].markedForDelete = true
            }
            notifyItemChanged(pos)
            selectionListener?.invoke(selectedCount)
        }
    }

    fun clearSelection() {
        getItems().forEach {
            it.markedForDelete = false
        }
        selectedCount = 0
        notifyItemRangeChanged(0, getItems().size)
    }

    override fun getItemCount() = getItems().size

    override fun onBindViewHolder(holder: ExtendedViewHolder, position: Int) {
        try {
            val project = getItems()[position]

            holder.titleView.text = project.title
            holder.subtitleView.text = project.size
            // project.date is read as epoch milliseconds and shown in the user's short date
            // format.
            val date = Date(project.date)
            holder.detailView.text = DateFormat.getDateFormat(activity).format(date)

            // e_2.hideView hides a view, e_2.showView shows it
            if (selectionMode) {
                e_2.hideView(holder.menuButton)
                // A checked project shows the badge and an unchecked one shows the check view, so
                // exactly one of the two is visible.
                if (project.markedForDelete) {
                    e_2.showView(holder.badgeView)
                    e_2.hideView(holder.checkView)
                } else {
                    e_2.showView(holder.checkView)
                    e_2.hideView(holder.badgeView)
                }
                holder.imageView.alpha = 0.3f
            } else {
                e_2.showView(holder.menuButton)
                e_2.hideView(holder.checkView)
                e_2.hideView(holder.badgeView)
                holder.imageView.alpha = 1f
            }

            // getExternalFilesDir gives null when external storage is unavailable, so internal
            // storage is used instead. The thumbnail then sits at Projects/<folder>/<fileName>
            // under that directory.
            val projectsDirExt = activity.getExternalFilesDir(null) ?: activity.filesDir
            val projectsFolder = File(projectsDirExt, "Projects")

            if (!projectsFolder.exists()) projectsFolder.mkdir()
            // A null folder or fileName gives a null model, so Glide clears this row's previous
            // image and shows the error drawable.
            val myProjectFolder = project.path?.let { File(projectsFolder, it) }
            val thumbnailFile = project.thumbnail?.let { name -> myProjectFolder?.let { File(it, name) } }

            Glide.with(fragment).load(thumbnailFile)
                .transition(DrawableTransitionOptions().transition(toggleState))
                .error(R.drawable.ic_video)
                .into(holder.imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtendedViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.project_list_item, parent, false)

        // One clickListener serves the menu button and the card of every row, so it holds no
        // position. getPosition maps the clicked view back to its row.
        view.findViewById<ImageButton>(R.id.more_button).setOnClickListener(clickListener)
        view.findViewById<CardView>(R.id.imageSelector).setOnClickListener(clickListener)
        view.findViewById<CardView>(R.id.imageSelector).setOnLongClickListener(ItemLongClickListener(this, 2))
        return ExtendedViewHolder(view)
    }
}
