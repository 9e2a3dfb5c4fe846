/*
 * Removes the trim at position from the shared videoTrims and reloads trims. When the audio
 * belongs to the video and its waveform is ready, it also clears the voice track's trim filters.
 * It then shifts global path points by the ranges computed from the removed trim and finally
 * splits the chunk at position.
 */
package app.export

import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.fragments.MainFragment

suspend fun MainFragment.removeSoundTrackTask(position: Int) {
    val removed = EditorViewModel.videoTrims.remove(position)
    mainActivity.viewModel.reloadTrims()
    if (EditorViewModel.audioBelongsToVideo && voiceTrack.waveformReady) {
        mainActivity.showPleaseWait()
        voiceTrack.replaceTrimFilters(emptyList())
        // The !! throws if voiceTrack has no soundTrack at this point.
        val track = voiceTrack.soundTrack!!
        updateTrack(track, false)
        mainActivity.hidePleaseWait()
    }

    if (removed != null && mainActivity.viewModel.globalPaths.isNotEmpty()) {
        val ranges = mainActivity.viewModel.computeRanges(removed)
        val points = mainActivity.viewModel.globalPaths
        // Walking from last to first lets each range test minValue before it has been moved by
        // ranges earlier in the list.
        for (range in ranges.asReversed()) {
            // Range bounds are divided by 1000000. For example, a range of 2000000..5000000 adds
            // 3.0 to minValue and maxValue of every point whose minValue is at least 2.0.
            val translateX = (range.start / 1000000f)
            val translate = (range.end - range.start) / 1000000f
            for (point in points.asReversed()) {
                if (point.minValue >= translateX) {
                    point.apply {
                        minValue += translate
                        maxValue += translate
                    }
                }
            }
        }
    }
    splitChunk(position)
}
