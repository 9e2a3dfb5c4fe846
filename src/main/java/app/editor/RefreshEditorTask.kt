package app.editor

import app.audio.TrackSet
import com.pellania.calrodor.ProjectUtils
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies `chunk` in the background while the wait dialog is shown, updates the
 * project's sources from the view model and re-lays out the sound track.
 */
internal class RefreshEditorTask(
    private val layout: SoundTrackLayout,
    private val chunk: TrackSet,
) {
    suspend fun run() {
        layout.activity.showPleaseWait()
        withContext(Dispatchers.Default) {
            layout.setTracksFromChunk(chunk, true)
        }
        layout.activity.hidePleaseWait()
        ProjectUtils.setSoundFileSources((layout.activity.viewModel.soundFiles))
        ProjectUtils.setReelSources(layout.activity.viewModel.voiceTrack.sourceFilters,layout.activity.viewModel.musicTrack.sourceFilters)
        com.bumptech.glide.e_2.fadeIn(layout.progress)
        layout.composeSoundFile()
        layout.refreshSoundTrack()
        layout.waveform.post { layout.initViews(false, true) }
    }
}
