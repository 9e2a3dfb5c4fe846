package app.blur

import com.pellania.calrodor.EditAudioFragment
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.ProjectUtils
import com.pellania.calrodor.R
import com.pellania.filters.SmoothAttenuatorFilter
import com.pellania.myviews.RulerDecimal

class RulerValueListener(private val fragment: EditAudioFragment, val mode: Int): (RulerDecimal, Float) -> Unit {


    override   fun invoke(ruler: RulerDecimal, value: Float) {
        when(mode){
            0->{
                if(ruler.id == R.id.Ruler1Decimal) {
                    EditorViewModel.track1Volume = value.toInt()
                    fragment.binding!!.voiceTrack.waveform.invalidate()
                }
                else {
                    EditorViewModel.track2Volume = value.toInt()
                    fragment.binding!!.musicTrack.waveform.invalidate()
                }
                if(fragment.resumePlayback) {
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(ResumePlaybackRunnable(fragment, 0), 100)
                }
                else ProjectUtils.applyGlobalVolume()
            }
            1->{
                val valueInt = value.toInt()
                val zoom = 4 - valueInt
                EditorViewModel.zoomLevel = zoom
                fragment.mainActivity.viewModel.voiceTrack.zoomLevel = zoom
                fragment.mainActivity.viewModel.musicTrack.zoomLevel = zoom
                if(fragment.binding!!.voiceTrack.waveformReady) {
                    EditorViewModel.slotPxs =
                        fragment.mainActivity.viewModel.voiceTrack.toSampleCount((EditorViewModel.slotTime * 1000).toInt())
                    fragment.binding!!.voiceTrack.setZoomLevel(zoom)

                }
                if(fragment.binding!!.musicTrack.waveformReady) fragment.binding!!.musicTrack.setZoomLevel(zoom)
                fragment.mainActivity.viewModel.reloadTrims()
                if(!fragment.binding!!.voiceTrack.waveformReady || !fragment.binding!!.musicTrack.waveformReady) {
                    if(fragment.hasBackgroundMusic()) {
                        if(!fragment.binding!!.voiceTrack.waveformReady) {
                            fragment.binding!!.voiceTrack.setOffset(fragment.mainActivity.viewModel.musicTrack.leftOffset)
                            fragment.binding!!.voiceTrack.forcePlaybackAt(fragment.mainActivity.viewModel.musicTrack.extraLength)
                        }
                        else {
                            fragment.binding!!.musicTrack.setOffset(fragment.mainActivity.viewModel.voiceTrack.leftOffset)
                            fragment.binding!!.musicTrack.forcePlaybackAt(fragment.mainActivity.viewModel.voiceTrack.extraLength)
                        }
                    }
                    return
                }
                with(fragment.binding!!) {
                    // Align the music track with the voice (master) track
                    musicTrack.zoomTo(fragment.mainActivity.viewModel.voiceTrack)
                    musicTrack.setPlaybackFromUser(fragment.mainActivity.viewModel.voiceTrack.extraLength)
                    musicTrack.updateSlotTime()
                }
            }
            else -> {
                val track = fragment.getSelectedSoundTrack()
                val filter = track.filter as SmoothAttenuatorFilter
                val sampleRate = track.audioClip!!.sampleRate
                val time = (value * sampleRate).toInt()
                val soundTrack = if(track == fragment.mainActivity.viewModel.voiceTrack) fragment.binding!!.voiceTrack else fragment.binding!!.musicTrack
                if(ruler.id == R.id.Ruler1Decimal) {
                    filter.apply {
                        attackEnd = time
                        attackStart = time
                        updateEnvelope()
                    }
                }
                else {
                    filter.apply {
                        releaseStart = time
                        releaseEnd = time
                        updateEnvelope()
                    }
                }
                soundTrack.setEnvelopeValue(filter.envelope, true)
                if(fragment.resumePlayback) {
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(ResumePlaybackRunnable(fragment, 1), 100)
                }
                else ProjectUtils.applyGlobalVolume()
            }
        }
    }
}
