package app.editor

import com.pellania.myviews.SoundTrackLayout

/**
 * Finishes the layout's composition. If that fails, the sound track's sources are
 * dropped. [onDone] is called in both cases.
 */
internal class SoundTrackClearTask(
    private val layout: SoundTrackLayout,
    private val onDone: () -> Unit,
) {

    suspend fun run() {
        try {
            layout.recomputeTrims()
        } catch (e: Exception) {
                layout.soundTrack?.sourceFilters?.clear()
                e.printStackTrace()
        }
        onDone()
    }
}
