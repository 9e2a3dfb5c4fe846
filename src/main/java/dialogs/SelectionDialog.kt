package dialogs

import androidx.fragment.app.DialogFragment

/** A dialog with one choice among several buttons; OK reports the chosen button id. */
class SelectionDialog : DialogFragment() {
    /** Id of the chosen button, -1 while none is chosen. */
    @JvmField
    var selectedId = -1

    /** Receives selectedId when OK is tapped. */
    @JvmField
    var onSelected: ((Int) -> Unit)? = null

    /** Marks the button with this id as chosen. */
    fun select(id: Int) {
        selectedId = id
        view?.findViewById<android.view.View>(id)?.isSelected = true
    }
}
