package app.blur

import com.pellania.calrodor.EditAudioFragment
import com.pellania.calrodor.R
import com.pellania.myviews.SoundTrackLayout

suspend fun waveformRefreshCoroutine(fragment: EditAudioFragment, soundTrack: SoundTrackLayout, action: () -> Unit) {
    fragment.mainActivity.showPleaseWait()
    fragment.mainActivity.viewModel.apply {
        soundSelection = soundTrack.snapToRangeSuspend()
    }
    if(fragment.mainActivity.viewModel.soundSelection != null) {
        if(!fragment.binding!!.musicTrack.waveformReady) {
            fragment.binding!!.musicTrack.setOffset(fragment.mainActivity.viewModel.voiceTrack.leftOffset)
            fragment.binding!!.musicTrack.forcePlaybackAt(fragment.mainActivity.viewModel.voiceTrack.extraLength)
            fragment.updateButtonVisibility()
        }
        else if(!fragment.binding!!.voiceTrack.waveformReady) {
            fragment.binding!!.voiceTrack.setOffset(fragment.mainActivity.viewModel.musicTrack.rightOffset)
            fragment.binding!!.voiceTrack.forcePlaybackAt(fragment.mainActivity.viewModel.musicTrack.extraLength)
            fragment.updateButtonVisibility()
        }
        fragment.mainActivity.showSnackbarCentered(fragment.mainActivity.getString(R.string.music_clip_updated), 0)
    }
    else {
        fragment.binding!!.musicTrack.stopPlayback()
        fragment.mainActivity.showSnackbarCentered(fragment.mainActivity.getString(R.string.music_clip_cleared), 0)
    }
    fragment.mainActivity.hidePleaseWait()
    action()
}
