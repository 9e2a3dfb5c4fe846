/*
 * Polls playback every 32 ms while the controller reports playing, deriving the playhead from
 * elapsed wall-clock time and speed, and clears seekJob when it stops.
 */
package app.blur

import app.audio.AudioPlayer
import kotlin.jvm.internal.Ref
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun playheadCoroutine(owner: PlayerController, time: Ref.FloatRef, startPosition: Float, startTime: Long) {
    while(owner.playing) {
        PlayerController.position = time.element
        // Whole milliseconds, so position 1.2345 gives 1234; applyPosition only runs when that
        // number grows.
        val segment = (PlayerController.position * 1000).toInt()
        if(segment > owner.lastSegment) {
            owner.lastSegment = segment
            owner.applyPosition(owner.lastSegment / 1000f, true, false)
        }
        if(owner.fragment.mainActivity.viewModel.isAnyTrackLoaded) owner.seekTo(time.element, true, true)
        val delta = (System.currentTimeMillis() - startTime) / 1000f
        // Starting at 2 s with 1.5 s elapsed at speed 2 gives 5 s for the next pass.
        time.element = (delta * AudioPlayer.speed) + startPosition
        delay(32)
    }
    owner.seekJob = null
}

/** Starts playheadCoroutine in the fragment's lifecycle scope (PlayerController.scheduleScroll). */
fun launchPlayhead(owner: PlayerController, time: Ref.FloatRef, startPosition: Float, startTime: Long): Job =
    owner.fragment.lifecycleScope.launch { playheadCoroutine(owner, time, startPosition, startTime) }
