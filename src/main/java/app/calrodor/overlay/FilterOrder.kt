/*
 * Bundles many unrelated one-argument operations into a single function type, and the integer kind
 * fixed at construction picks which body runs. Each branch casts the untyped argument to the type
 * it expects, so a wrong argument type throws ClassCastException, and any kind above 26 falls to
 * the last branch. The branches format points and range maps as strings, unwrap contexts and view
 * parents, look up values on w_2 objects, and read or clear the project table through an a_2
 * connection. Kind 19 formats its list items with a kind-20 instance.
 */
package app.calrodor.overlay

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.blur.CenterPoint
import app.blur.ThumbnailSegment
import app.blur.TrimRange
import com.pellania.db.Project
import audio.segment.Filter
import androidx.room.util.getColumnIndexOrThrow
import overlay.Shape
import com.pellania.myviews.ThumbnailBgConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.lang.ref.WeakReference

// One function object per kind; the kind selects which body runs.
class FilterOrder(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (kind) {
        // Joins the three fields with commas and no spaces, so a point at 1500 ms with x 0.5 and y
        // 0.25 gives "1500,0.5,0.25".
        0 -> { val point = p as CenterPoint; "${point.millis},${point.pointX},${point.pointY}" }
        1 -> p == null
        2 -> {
            val context = p as Context
            // Unwraps one ContextWrapper layer. Any other Context gives null rather than the
            // context itself.
            if (context is ContextWrapper) context.baseContext else null
        }
        3 -> {
            val context = p as Context
            if (context is ContextWrapper) context.baseContext else null
        }
        5 -> {
            val context = p as Context
            val wrapper = if (context is ContextWrapper) context else null
            wrapper?.baseContext
        }
        6 -> {
            val context = p as Context
            // Only a Context that is itself an Activity is returned; a wrapped Activity gives
            // null.
            if (context is Activity) context else null
        }
        7 -> (p as NavDestination).parent
        // Only an x_2 calls j with its own i_2.a value; every other w_2 gives null.
        8 -> when (val destination = (p as NavDestination)) {
            is NavGraph -> destination.findNode(destination.startDestinationId)
            else -> null
        }
        9 -> {
            val view = p as View
            val parent = view.parent
            // A root view's parent is usually not a View, so a root view gives null here.
            if (parent is View) parent else null
        }
        10 -> {
            val view = p as View
            // The tag can hold the z_2 either directly or through a WeakReference. A cleared
            // reference or any other tag gives null.
            when (val tag = view.getTag(2131362623)) {
                is WeakReference<*> -> tag.get() as NavController?
                is NavController -> tag
                else -> null
            }
        }
        13 -> {
            val destination = p as NavDestination
            val parent = destination.parent
            // Returns d only when d's i_2.a equals this object's c.b. It also gives null when d is
            // absent.
            if (parent != null && parent.startDestinationId == destination.id) parent else null
        }
        14 -> {
            val destination = p as NavDestination
            val parent = destination.parent
            if (parent != null && parent.startDestinationId == destination.id) parent else null
        }
        15 -> (p as NavDestination).id
        16 -> {
            val imageView = p as AppCompatImageView
            (imageView.parent as ThumbnailBgConstraintLayout).invalidate()
            Unit
        }
        17 -> (p as Filter).rawLength() == 0
        18 -> (p as ThumbnailSegment).bgColor
        19 -> {
            val entry = p as Map.Entry<*, *>
            val key = entry.key
            val list = entry.value as List<*>
            // Items are separated by a dollar sign, so key "a" with two ranges gives "a:r1$r2",
            // and an empty list gives "a:".
            val joined = list.joinToString("\$", transform = FilterOrder(20) as (Any?) -> CharSequence)
            "$key:$joined"
        }
        20 -> (p as TrimRange).toString()
        21 -> (p as SQLiteStatement).step()
        22 -> {
            val statement = p as SQLiteStatement
            buildList<Int> {
                // Calls F() until it returns false, adding column 0 as an Int on each pass. It
                // yields an empty list when the first call is false.
                while (statement.step()) {
                    add(statement.getLong(0).toInt())
                }
            }
        }
        23 -> {
            val connection = p as SQLiteConnection
            val statement = connection.prepare("select * from project order by id DESC")
            try {
                // Column indexes are looked up by name once, before the loop, rather than for
                // every row.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val sizeIndex = getColumnIndexOrThrow(statement, "size")
                val thumbnailIndex = getColumnIndexOrThrow(statement, "thumbnail")
                val pathIndex = getColumnIndexOrThrow(statement, "path")
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val list = ArrayList<Project>()
                while (statement.step()) {
                    val project = Project()
                    project.id = statement.getLong(idIndex).toInt()
                    // A text column becomes null when isNull reports it for that index; otherwise it is
                    // read with getText.
                    project.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
                    project.size = if (statement.isNull(sizeIndex)) null else statement.getText(sizeIndex)
                    project.thumbnail = if (statement.isNull(thumbnailIndex)) null else statement.getText(thumbnailIndex)
                    project.path = if (statement.isNull(pathIndex)) null else statement.getText(pathIndex)
                    project.date = statement.getLong(dateIndex)
                    list.add(project)
                }
                list
            } finally {
                // The finally block closes the statement even when reading a row throws.
                statement.close()
            }
        }
        24 -> {
            val connection = p as SQLiteConnection
            val statement = connection.prepare("delete from project")
            try {
                // Deletes every project row and returns Unit. The statement is closed even if step()
                // throws.
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        25 -> {
            val connection = p as SQLiteConnection
            val statement = connection.prepare("select * from project order by id DESC LIMIT 1")
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val sizeIndex = getColumnIndexOrThrow(statement, "size")
                val thumbnailIndex = getColumnIndexOrThrow(statement, "thumbnail")
                val pathIndex = getColumnIndexOrThrow(statement, "path")
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                // Reads at most one row, the one with the highest id. It gives null when the table
                // is empty.
                if (statement.step()) {
                    val project = Project()
                    project.id = statement.getLong(idIndex).toInt()
                    project.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
                    project.size = if (statement.isNull(sizeIndex)) null else statement.getText(sizeIndex)
                    project.thumbnail = if (statement.isNull(thumbnailIndex)) null else statement.getText(thumbnailIndex)
                    project.path = if (statement.isNull(pathIndex)) null else statement.getText(pathIndex)
                    project.date = statement.getLong(dateIndex)
                    project
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
        // True for a zero or inverted span; for example, min 3 and max 3 gives true.
        26 -> (p as Shape).let { shape -> shape.maxValue - shape.minValue <= 0f }
        else -> (p as Shape) !is BlurRegion
    }
}
