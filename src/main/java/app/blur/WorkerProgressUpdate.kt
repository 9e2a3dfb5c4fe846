/*
 * Publishes a render worker's progress as WorkManager data under the work_progress_type and
 * work_progress keys.
 */
package app.blur

import androidx.work.workDataOf
import com.pellania.calrodor.VideoRendererWorker

suspend fun workerProgressUpdate(worker: VideoRendererWorker, progressType: Int, progress: Int)
{
    val data = workDataOf(Pair("work_progress_type", progressType), Pair("work_progress", progress))

    worker.setProgress(data)
}
