/*
 * Handles value changes from the editor's rulers, with mode choosing the job: 0 sets a track
 * volume, 1 sets the zoom level, anything else sets a ramp length on the selected track's
 * SmoothAttenuatorFilter. Volume and ramp changes either restart playback after a 100 ms delay or
 * apply the global volume at once. Zoom changes feed both the view model tracks and the layouts
 * whose waveform is ready, then realign the two tracks.
 */
package app.blur

import com.pellania.calrodor.EditAudioFragment
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.ProjectUtils
import com.pellania.calrodor.R
import audio.segment.SmoothAttenuatorFilter
import com.pellania.myviews.RulerDecimal

class RulerValueListener(private val fragment: EditAudioFragment, val mode: Int): (RulerDecimal, Float) -> Unit {


    override   fun invoke(ruler: RulerDecimal, value: Float) {
        when(mode){
            0->{
                // Which ruler fired decides the track: ruler_volume1 means track 1, any other
                // ruler track 2.
                if(ruler.id == R.id.ruler_volume1) {
                    EditorViewModel.track1Volume = value.toInt()
                    fragment.binding!!.voiceTrackLayout.waveform.invalidate()
                }
                else {
                    EditorViewModel.track2Volume = value.toInt()
                    fragment.binding!!.musicTrackLayout.waveform.invalidate()
                }
                if(fragment.resumePlayback) {
                    // Clearing pending callbacks first means a burst of ruler moves posts just one
                    // restart, 100 ms after the last.
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(ResumePlaybackRunnable(fragment, 0), 100)
                }
                else ProjectUtils.applyGlobalVolume()
            }
            1->{
                val valueInt = value.toInt()
                // The ruler value is inverted, so 1 becomes zoom 3 and 4 becomes 0.
                val zoom = 4 - valueInt
                EditorViewModel.zoomLevel = zoom
                fragment.mainActivity.viewModel.voiceTrack.zoomLevel = zoom
                fragment.mainActivity.viewModel.musicTrack.zoomLevel = zoom
                if(fragment.binding!!.voiceTrackLayout.waveformReady) {
                    // slotTime is in seconds; it is turned into ms and then pixels at the new
                    // zoom.
                    EditorViewModel.slotPxs =
                        fragment.mainActivity.viewModel.voiceTrack.msToPx((EditorViewModel.slotTime * 1000).toInt()).toFloat()
                    fragment.binding!!.voiceTrackLayout.zoomLevel = zoom

                }
                if(fragment.binding!!.musicTrackLayout.waveformReady) fragment.binding!!.musicTrackLayout.zoomLevel = zoom
                fragment.mainActivity.viewModel.reloadTrims()
                // While either waveform is not ready, the unready layout copies offset and
                // playback position from the other track, only when there is background music, and
                // the rest of the alignment is skipped.
                if(!fragment.binding!!.voiceTrackLayout.waveformReady || !fragment.binding!!.musicTrackLayout.waveformReady) {
                    if(fragment.hasBackgroundMusic) {
                        if(!fragment.binding!!.voiceTrackLayout.waveformReady) {
                            fragment.binding!!.voiceTrackLayout.setOffset(fragment.mainActivity.viewModel.musicTrack.leftOffset)
                            fragment.binding!!.voiceTrackLayout.forcePlaybackPosition(fragment.mainActivity.viewModel.musicTrack.extraLength)
                        }
                        else {
                            fragment.binding!!.musicTrackLayout.setOffset(fragment.mainActivity.viewModel.voiceTrack.leftOffset)
                            fragment.binding!!.musicTrackLayout.forcePlaybackPosition(fragment.mainActivity.viewModel.voiceTrack.extraLength)
                        }
                    }
                    return
                }
                with(fragment.binding!!) {
                    // Align the music track with the voice (master) track
                    musicTrackLayout.setOffset(fragment.mainActivity.viewModel.voiceTrack.leftOffset)
                    musicTrackLayout.setPlaybackPx(fragment.mainActivity.viewModel.voiceTrack.extraLength)
                    fragment.mainActivity.viewModel.updateSlotTime()
                }
            }
            else -> {
                val track = fragment.selectedSoundTrack
                val filter = track.selectedFilter as SmoothAttenuatorFilter
                val sampleRate = track.sourceInfo!!.sampleRate
                // Seconds to samples: 0.5 at 44100 Hz gives 22050.
                val time = (value * sampleRate).toInt()
                val soundTrack = if(track == fragment.mainActivity.viewModel.voiceTrack) fragment.binding!!.voiceTrackLayout else fragment.binding!!.musicTrackLayout
                // ruler_volume1 sets ramp-in and any other ruler ramp-out, each also stored in its
                // saved field before updateRamps recomputes.
                if(ruler.id == R.id.ruler_volume1) {
                    filter.apply {
                        rampIn = time
                        savedRampIn = time
                        updateRamps()
                    }
                }
                else {
                    filter.apply {
                        savedRampOut = time
                        rampOut = time
                        updateRamps()
                    }
                }
                // The envelope on screen shows the filter's new edge level.
                soundTrack.setSelectedEnvelopeValue(filter.edgeLevel, true)
                if(fragment.resumePlayback) {
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(ResumePlaybackRunnable(fragment, 1), 100)
                }
                else ProjectUtils.applyGlobalVolume()
            }
        }
    }
}
