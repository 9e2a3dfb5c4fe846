package app.editor

import app.audio.TrackSet
import com.pellania.myviews.SoundTrackLayout

/**
 * Applies the chunk to the sound track without adding history.
 */
internal class ApplyChunkTask(
    private val layout: SoundTrackLayout,
    private val chunk: TrackSet,
) {
    suspend fun run(): Any? = layout.setTracksFromChunk(chunk, false)
}
