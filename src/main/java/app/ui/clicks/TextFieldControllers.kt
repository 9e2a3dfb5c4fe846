package app.ui.clicks

import android.widget.EditText

/** End icon of a text field that empties it (ItemClickListener kind 0). */
class ClearTextController(@JvmField var editText: EditText?) {
    /** After the text was cleared: drop the error shown on the field. */
    fun reset() {
        editText?.error = null
    }
}

/** End icon of a text field with its own action (ItemClickListener kind 1). */
class IconController(private val action: () -> Unit) {
    fun onIconClick() {
        action()
    }
}

/** End icon that shows or hides a password field's text (ItemClickListener kind 2). */
class PasswordToggleController(@JvmField var field: EditText?, private val onToggled: (() -> Unit)? = null) {
    /** The text became visible or hidden: let the owner redraw the icon. */
    fun refresh() {
        onToggled?.invoke()
    }
}
