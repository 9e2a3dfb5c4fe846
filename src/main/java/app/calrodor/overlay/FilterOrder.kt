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
import app.data.Project
import audio.segment.Filter
import com.bumptech.glide.d_2
import com.pellania.myviews.ThumbnailBgConstraintLayout
import F0.a_2
import F0.c_2
import j0.o_2
import j0.w_2
import j0.x_2
import j0.z_2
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
        4 -> {
            p as g0.c_2
            o_2()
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
        7 -> (p as w_2).d
        // Only an x_2 calls j with its own i_2.a value; every other w_2 gives null.
        8 -> when (val destination = (p as w_2)) {
            is x_2 -> destination.j(destination.i_2.a)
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
                is WeakReference<*> -> tag.get() as z_2?
                is z_2 -> tag
                else -> null
            }
        }
        11 -> {
            p as g0.c_2
            l0.h_2.a_2()
        }
        12 -> {
            val extras = p as g0.c_2
            m0.b_2(androidx.lifecycle.Z_2.c(extras))
        }
        13 -> {
            val destination = p as w_2
            val parent = destination.d
            // Returns d only when d's i_2.a equals this object's c.b. It also gives null when d is
            // absent.
            if (parent != null && parent.i_2.a == destination.c.b) parent else null
        }
        14 -> {
            val destination = p as w_2
            val parent = destination.d
            if (parent != null && parent.i_2.a == destination.c.b) parent else null
        }
        15 -> (p as w_2).c.b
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
        21 -> (p as c_2).F()
        22 -> {
            val statement = p as c_2
            buildList<Int> {
                // Calls F() until it returns false, adding column 0 as an Int on each pass. It
                // yields an empty list when the first call is false.
                while (statement.F()) {
                    add(statement.p(0).toInt())
                }
            }
        }
        23 -> {
            val connection = p as a_2
            val statement = connection.H("select * from project order by id DESC")
            try {
                // Column indexes are looked up by name once, before the loop, rather than for
                // every row.
                val idIndex = d_2.j(statement, "id")
                val titleIndex = d_2.j(statement, "title")
                val sizeIndex = d_2.j(statement, "size")
                val thumbnailIndex = d_2.j(statement, "thumbnail")
                val pathIndex = d_2.j(statement, "path")
                val dateIndex = d_2.j(statement, "date")
                val list = ArrayList<Project>()
                while (statement.F()) {
                    val project = Project()
                    project.id = statement.p(idIndex).toInt()
                    // A text column becomes null when w reports it for that index; otherwise it is
                    // read with B.
                    project.title = if (statement.w(titleIndex)) null else statement.B(titleIndex)
                    project.size = if (statement.w(sizeIndex)) null else statement.B(sizeIndex)
                    project.thumbnail = if (statement.w(thumbnailIndex)) null else statement.B(thumbnailIndex)
                    project.path = if (statement.w(pathIndex)) null else statement.B(pathIndex)
                    project.date = statement.p(dateIndex)
                    list.add(project)
                }
                list
            } finally {
                // The finally block closes the statement even when reading a row throws.
                statement.close()
            }
        }
        24 -> {
            val connection = p as a_2
            val statement = connection.H("delete from project")
            try {
                // Deletes every project row and returns Unit. The statement is closed even if F()
                // throws.
                statement.F()
            } finally {
                statement.close()
            }
            Unit
        }
        25 -> {
            val connection = p as a_2
            val statement = connection.H("select * from project order by id DESC LIMIT 1")
            try {
                val idIndex = d_2.j(statement, "id")
                val titleIndex = d_2.j(statement, "title")
                val sizeIndex = d_2.j(statement, "size")
                val thumbnailIndex = d_2.j(statement, "thumbnail")
                val pathIndex = d_2.j(statement, "path")
                val dateIndex = d_2.j(statement, "date")
                // Reads at most one row, the one with the highest id. It gives null when the table
                // is empty.
                if (statement.F()) {
                    val project = Project()
                    project.id = statement.p(idIndex).toInt()
                    project.title = if (statement.w(titleIndex)) null else statement.B(titleIndex)
                    project.size = if (statement.w(sizeIndex)) null else statement.B(sizeIndex)
                    project.thumbnail = if (statement.w(thumbnailIndex)) null else statement.B(thumbnailIndex)
                    project.path = if (statement.w(pathIndex)) null else statement.B(pathIndex)
                    project.date = statement.p(dateIndex)
                    project
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
        // True for a zero or inverted span; for example, min 3 and max 3 gives true.
        26 -> (p as RangeItem).let { shape -> shape.maxValue - shape.minValue <= 0f }
        else -> (p as RangeItem) !is BlurRegion
    }
}
