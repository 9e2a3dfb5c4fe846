package app.editor

import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.delay

/**
 * Refreshes the layout every 50 ms while it is pending, then clears its job reference.
 */
internal class WaitForLayoutIdleTask(private val layout: SoundTrackLayout) {
    suspend fun run() {
        while (layout.recomposing) {
            layout.updateFrame()
            delay(50)
        }
        layout.compositionJob = null
    }
}
