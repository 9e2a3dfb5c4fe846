/*
 * Stores the layout's exported selection in the view model, then either aligns whichever track
 * layout lacks a waveform with the other track and reports the clip updated, or stops playback and
 * reports it cleared. The wait indicator spans the work and action runs last.
 */
package app.blur

import com.pellania.calrodor.EditAudioFragment
import com.pellania.calrodor.R
import com.pellania.myviews.SoundTrackLayout

suspend fun waveformRefreshCoroutine(fragment: EditAudioFragment, soundTrack: SoundTrackLayout, action: () -> Unit) {
    fragment.mainActivity.showPleaseWait()
    fragment.mainActivity.viewModel.apply {
        soundSelection = soundTrack.exportSelection()
    }
    if(fragment.mainActivity.viewModel.soundSelection != null) {
        if(!fragment.binding!!.musicTrackLayout.waveformReady) {
            fragment.binding!!.musicTrackLayout.setOffset(fragment.mainActivity.viewModel.voiceTrack.leftOffset)
            fragment.binding!!.musicTrackLayout.forcePlaybackPosition(fragment.mainActivity.viewModel.voiceTrack.extraLength)
            fragment.updateButtonVisibility()
        }
        else if(!fragment.binding!!.voiceTrackLayout.waveformReady) {
            // Unlike the music branch, the voice layout takes the music track's rightOffset.
            fragment.binding!!.voiceTrackLayout.setOffset(fragment.mainActivity.viewModel.musicTrack.rightOffset)
            fragment.binding!!.voiceTrackLayout.forcePlaybackPosition(fragment.mainActivity.viewModel.musicTrack.extraLength)
            fragment.updateButtonVisibility()
        }
        fragment.mainActivity.showSnackbarCentered(fragment.mainActivity.getString(R.string.music_clip_updated), 0)
    }
    else {
        fragment.binding!!.musicTrackLayout.soundTrack?.stopPlayback(null)
        fragment.mainActivity.showSnackbarCentered(fragment.mainActivity.getString(R.string.music_clip_cleared), 0)
    }
    fragment.mainActivity.hidePleaseWait()
    // action runs only after the wait indicator is hidden.
    action()
}
