package app.state

/** App-wide flags that outlive a screen. */
object AppState {
    /** The editor must reload the working project when it is shown again (set after an export). */
    @JvmField
    var needsReload = false

    /** The app is in the foreground. */
    @JvmField
    var inForeground = false

    /** An external app (viewer, share target) is being started from the app. */
    @JvmField
    var launchingExternal = false
}
