/*
 * Progress callback for a render worker whose mode picks between forwarding progress divided by
 * ten and a deduplicated UI and notification update; both modes then block the calling thread
 * while the worker is paused.
 */
package app.blur

import android.content.Context
import android.os.PowerManager
import com.pellania.calrodor.R
import com.pellania.calrodor.VideoRendererWorker
import com.pellania.fragments.VideoRendererFragment
import java.util.Locale

class RenderProgressListener(private val worker: VideoRendererWorker, val mode: Int): (Int) -> Unit {
    override   fun invoke(progress: Int) {
        when(mode) {
            0->{
                // Integer division, so 457 reports 45.
                worker.reportConversionProgress(progress / 10)
                // Polls every 50 ms; an interrupt is only printed and the wait continues.
                while(VideoRendererWorker.paused) {
                    try {
                        Thread.sleep(50)
                    }
                    catch(ex: InterruptedException) {
                        ex.printStackTrace()
                    }
                }
            }
            else -> {
                // Repeated values are dropped.
                if(progress != worker.lastProgress) {
                    worker.lastProgress = progress
                    // The fragment is only posted to while resumed, and the notification only
                    // while the screen is interactive.
                    if(VideoRendererFragment.isFragmentResumed) worker.postProgressUpdate(2, progress)
                    if((worker.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive) worker.notifyProgress(progress, String.format(
                        Locale.getDefault(),
                        "3/3: %s %d%%",
                        worker.applicationContext.getString(R.string.render_video1),
                        progress
                    ))
                }
                while(VideoRendererWorker.paused) {
                    try {
                        Thread.sleep(50)
                    }
                    catch(ex: InterruptedException) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }
}
