package app.util

/** State of the document picker launched from the editor (project import/export zips, fonts). */
object PickerState {
    /** A picker launch is being prepared. */
    @JvmField
    var picking = false

    /** The picker activity is open; its result is still to come. */
    @JvmField
    var pickerOpened = false
}
