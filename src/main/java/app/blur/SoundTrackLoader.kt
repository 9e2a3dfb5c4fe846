/*
 * Sets a sound track layout's tracks from a video track set behind a wait indicator, pushes the
 * returned pair as an undoable chunk action, then sets the track up.
 */
package app.blur

import app.action.ChunkAction
import app.audio.TrackSet
import com.pellania.calrodor.EditAudioFragment
import com.pellania.myviews.SoundTrackLayout

suspend fun soundTrackLoader(fragment: EditAudioFragment, soundTrackLayout: SoundTrackLayout, videoTrackSet: TrackSet)
{
    fragment.mainActivity.showPleaseWait()
    // Read before setTracksFromChunk, so setupTrack knows whether the layout started with no
    // track.
    val freshLoad = soundTrackLayout.soundTrack == null
    @Suppress("UNCHECKED_CAST")
    val pair = soundTrackLayout.setTracksFromChunk(videoTrackSet, true) as Pair<TrackSet, TrackSet>
    fragment.mainActivity.hidePleaseWait()
    val action = ChunkAction(fragment.mainActivity, pair.first, pair.second, soundTrackLayout.nReel)
    fragment.mainActivity.viewModel.pushUndo(action)

    fragment.setupTrack(soundTrackLayout, freshLoad)
}
