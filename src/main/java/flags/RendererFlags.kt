package flags

/**
 * State of the render screen that outlives the fragment: whether it is coming back from the app's
 * system settings page, and whether it has been shown since the export started.
 */
object RendererFlags {
    @JvmField
    var returningFromSettings = false

    @JvmField
    var rendererShown = false
}
