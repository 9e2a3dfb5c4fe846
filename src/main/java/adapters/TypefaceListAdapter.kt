/*
 * Adapter for a font picker inside MainFragment. Each FontItem row shows a webp preview, loaded
 * with Glide from a typefaces folder in the app's files directory and named after the font. The
 * last row always uses a separate add layout. The selected row's header takes the accent colour,
 * and custom fonts that are not selected show download controls. Row clicks go to
 * SelectionClickListener, and the download button goes to ActionClickListener.
 */
package adapters

import com.pellania.calrodor.R
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.core.util.Consumer
import com.bumptech.glide.signature.ObjectKey
import app.export.DoneCallback
import app.export.FontSelectCallback
import com.bumptech.glide.Glide
import com.pellania.fragments.MainFragment
import java.io.File

class TypefaceListAdapter(@JvmField val fragment: MainFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Told the position of the font row the user selects. */
    @JvmField var glideCache: Consumer<Int>? = null
    @JvmField var listener: DoneCallback? = null
    @JvmField var selectionListener: FontSelectCallback? = null
    val inflater: LayoutInflater
    val typefaceDir: File
    val accentColor: Int
    @JvmField var fonts: List<FontItem> = emptyList()
    /**
     * -1 matches no position, so no header is highlighted until this is set.
     */
    @JvmField var selectedIndex: Int = -1
    @JvmField var previousPosition: Int = -1

    init {
        val activity: Activity = fragment.mainActivity
        inflater = activity.getLayoutInflater()
        typefaceDir = File(activity.getFilesDir(), "typefaces")
        // The folder is created up front so preview lookups resolve under the files directory.
        if (!typefaceDir.exists()) typefaceDir.mkdir()
        // From API 23 the colour goes through b_2.a; older versions call Resources.getColor
        // without a theme.
        accentColor = if (Build.VERSION.SDK_INT >= 23) {
            androidx.core.content.res.ResourcesCompat.getColor(activity.resources, R.color.purple_500, null)
        } else {
            activity.resources.getColor(R.color.purple_500)
        }
    }

    // The first list set gets an extra entry for the trailing "add" item
    fun setFonts(fonts: ArrayList<FontItem>) {
        var list: List<FontItem> = fonts
        // Later calls store the argument unchanged. Because the last position always gets view
        // type 1, whatever item is last there is drawn as the add row.
        if (this.fonts.isEmpty()) {
            // The copy keeps the caller's list free of the added entry.
            val copy = ArrayList(fonts)
            copy.add(FontItem("", true))
            list = copy
        }
        this.fonts = list
    }

    override fun getItemCount(): Int {
        return fonts.size
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the add row. For example, 4 fonts plus the add entry give 5 rows,
        // and only position 4 is type 1.
        return if (position == fonts.size - 1) 1
        else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add row binds nothing, since its holder views were never looked up.
        if (holder.getItemViewType() == 0) {
            val fontItem = fonts[holder.getLayoutPosition()]
            var name = fontItem.name
            val index = name.lastIndexOf(".")
            // When P returns a position, the name is cut there, e.g. a result of 6 keeps the first
            // 6 characters.
            if (index != -1) {
                name = name.substring(0, index)
            }
            // A font named abc maps to abc.webp inside the typefaces folder.
            val filename = String.format("%s.webp", name)
            val file = File(typefaceDir, filename)
            val request = Glide.with(fragment).asDrawable()
                .load(file)
                .signature(ObjectKey(file.lastModified()))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            val itemHolder = holder as ActionViewHolder
            val iconView: ImageView = itemHolder.iconView!!
            request.into(iconView)

            val header: View = itemHolder.headerView!!
            if (position == selectedIndex) header.setBackgroundColor(accentColor)
            else header.setBackgroundColor(Color.TRANSPARENT)
            // Custom fonts show the download button and its container unless they are the selected
            // row, so selecting a custom font hides them on the next bind.
            val download =
                fonts[position].custom && position != selectedIndex

            val downloader: ImageButton = itemHolder.actionButton!!
            com.bumptech.glide.e_2.setViewShown(downloader, download)
            com.bumptech.glide.e_2.setViewShown(itemHolder.footerView!!, download)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = if (viewType == 0) {
            inflater.inflate(R.layout.list_item_font, parent, false) as ConstraintLayout
        } else {
            inflater.inflate(R.layout.list_item_font_add, parent, false) as ConstraintLayout
        }
        val holder = ActionViewHolder(rootView)
        // Only font rows look up their views, which leaves the add row's holder fields null; the
        // later !! reads happen only on type 0 paths.
        if (viewType == 0) {
            holder.headerView = rootView.findViewById(R.id.font_item_label)
            holder.footerView = rootView.findViewById(R.id.font_item_download_container)
            holder.actionButton = rootView.findViewById(R.id.font_item_download)
            holder.iconView = rootView.findViewById(R.id.font_list_item)
        }
        // Every row, including the add row, gets a SelectionClickListener that knows its view type
        // and holder.
        rootView.setOnClickListener(SelectionClickListener(viewType, this, holder))
        if (viewType == 0) {
            holder.actionButton!!.setOnClickListener(ActionClickListener(this, 0, holder))
        }
        return holder
    }
}
