package app.editor

import app.audio.TrackSet
import com.pellania.calrodor.EditAudioFragment
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies the chunk in the background while the wait dialog is shown, then
 * re-initializes the layout's views and lets the editor fragment set up the track.
 */
internal class DisableEditAudioTask(
    private val layout: SoundTrackLayout,
    private val chunk: TrackSet,
) {
    suspend fun run() {
        layout.activity.showPleaseWait()
        withContext(Dispatchers.Default) {
            ApplyChunkTask(layout, chunk).run()
        }
        layout.initViews(false, true)
        val fragment = layout.fragment as? EditAudioFragment
        fragment?.setupTrack(layout, true)
        layout.activity.hidePleaseWait()
    }
}
