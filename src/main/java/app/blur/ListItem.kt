package app.blur

/**
 * A row of the song list: its three texts, the flags that choose the row's icon (favourite, lock or
 * hidden in that order) and the selection state toggled by a click, which shows the row's check box.
 * Rows are the same item when their media ids match, or their paths when the id is -1.
 */
data class ListItem @JvmOverloads constructor(
    @JvmField var title: String,
    @JvmField var subtitle: String,
    @JvmField var detail: String,
    @JvmField var path: String,
    @JvmField var mediaId: Long = -1L,
    @JvmField var checked: Boolean = false,
    @JvmField var starred: Boolean = false,
    @JvmField var locked: Boolean = false,
    @JvmField var hidden: Boolean = false,
    @JvmField var selected: Boolean = false,
    /** True for a row of MediaStore's internal volume. */
    @JvmField var internal: Boolean = false
)
