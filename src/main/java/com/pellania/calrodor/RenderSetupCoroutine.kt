/*
 * Resumes a saved render session and renders it as a foreground worker job. run() only proceeds
 * when the "key_rr" preference flag is set. It resets the worker's static and instance state,
 * posts a notification and takes a wake lock, then copies the restored project settings into
 * EditorViewModel, BlurFrameRenderer and the worker. After that it calls
 * VideoRendererWorker.runPipeline. The outcome is written as an int under "rs" and "key_rr" is
 * cleared on both success and exception, so the same session is not resumed twice.
 */
package com.pellania.calrodor

import androidx.work.ForegroundInfo
import android.content.Context
import android.graphics.Point
import android.os.PowerManager
import app.work.PreferenceUtils
import app.blur.AppConfig
import app.blur.BlurFrameRenderer
import app.blur.MediaFileUtils

/**
 * Restores the saved render session into the worker and runs the video rendering in the foreground.
 */
class RenderSetupCoroutine(private val worker: VideoRendererWorker) {

    suspend fun run() {
        val context = worker.applicationContext
        val prefs = PreferenceUtils.getPreferences(context)

        // If the flag is unset, nothing is reset or written, so the "rs" status and the worker
        // state stay as they were.
        if (!prefs.getBoolean("key_rr", false)) return

        worker.decodeCount = 0
        VideoRendererWorker.failed = false
        VideoRendererWorker.fallbackRequested = false
        VideoRendererWorker.outputUri = null
        worker.lastProgress = -1

        JNI.companion.stopIt(false)

        com.bumptech.glide.e_2.putIntPref(context, 1, "rs")

        worker.createNotificationBuilder()

        // createForegroundInfo reads worker.notificationBuilder with !!, so the builder must be
        // created first.
        val foregroundInfo = createForegroundInfo()

        worker.setForeground(foregroundInfo)

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        worker.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CalroDor:RenderWorker").apply {
            // The timeout is 59 * 60 * 1000 = 3,540,000 ms, just under an hour, so the lock
            // expires even if the finally block never runs.
            acquire(59 * 60 * 1000L)
        }

        try {
            val sessionFile = MediaFileUtils.getSessionFile(context)
            val bundle = MediaFileUtils.readJsonFileAsBundle(sessionFile)
            if (bundle != null) {
                // This value is captured but is not restored or read again below.
                val savedBgColor = EditorViewModel.bgColor

                // The !! accesses that follow assume restoreState returns a non-null result for
                // any readable bundle.
                worker.mediaInfo = ProjectUtils.restoreState(null, context, bundle, false)
                EditorViewModel.distortMode = worker.mediaInfo!!.distortMode
                EditorViewModel.bgColor = worker.mediaInfo!!.bgColor
                EditorViewModel.blurRadius = worker.mediaInfo!!.blurRadius
                EditorViewModel.fgVideoHasEdgeFade = worker.mediaInfo!!.fgVideoHasEdgeFade
                @Suppress("UNCHECKED_CAST")
                EditorViewModel.videoTrims = worker.mediaInfo!!.videoTrims as HashMap<Int, List<app.blur.TrimRange>>
                EditorViewModel.slotTime = worker.mediaInfo!!.slotTime
                EditorViewModel.slotPxs = worker.mediaInfo!!.slotPxs
                worker.thumbSize = worker.mediaInfo!!.previewWidth
                worker.trackIndex = worker.mediaInfo!!.fgVideoChunkId
                BlurFrameRenderer.normRect.set(worker.mediaInfo!!.videoFramesRectF)
                BlurFrameRenderer.unitRect.set(worker.mediaInfo!!.normSubjectsAreaRectF)
                BlurFrameRenderer.scratchRect.setEmpty()

                EditorViewModel.track1Volume = worker.mediaInfo!!.track1Volume
                EditorViewModel.track2Volume = worker.mediaInfo!!.track2Volume
                worker.mediaInfo!!.normFactors?.let { EditorViewModel.normFactors = it }
                worker.mediaInfo!!.reelOffsets?.let { EditorViewModel.reelOffsets = it }

                // The default "" makes the !! hold whenever the key is missing, and an empty
                // string leaves the existing regions untouched.
                val filesString = bundle.getString("paths", "")!!
                if (filesString.isNotEmpty()) {
                    worker.regions.clear()
                    ProjectUtils.parseRegions(context, filesString, worker.regions)
                    for (region in worker.regions) {
                        region.loadCenters()
                    }
                }
            }

            worker.videoSize = Point(AppConfig.videoHeight, AppConfig.videoWidth)
            worker.drawRect.set(0f, 0f, AppConfig.videoHeight.toFloat(), AppConfig.videoWidth.toFloat())
            EditorViewModel.previewRect.set(0f, 0f, worker.videoSize.x.toFloat(), worker.videoSize.y.toFloat())
            worker.totalFrames = AppConfig.countA

            // The status is decided from the static failed flag rather than from an exception, so
            // a pipeline that sets failed and returns normally still records 3.
            VideoRendererWorker.runPipeline(worker)

            if (VideoRendererWorker.failed) {
                com.bumptech.glide.e_2.putIntPref(context, 3, "rs")
            } else {
                com.bumptech.glide.e_2.putIntPref(context, 2, "rs")
            }

            com.bumptech.glide.e_2.putBooleanPref(context, "key_rr", false)
        } catch (e: Exception) {
            com.bumptech.glide.e_2.putIntPref(context, 3, "rs")
            com.bumptech.glide.e_2.putBooleanPref(context, "key_rr", false)
            throw e
        } finally {
            worker.wakeLock?.let { if (it.isHeld) it.release() }
        }
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // API 34 and above require a declared foreground service type, so special-use is passed
        // there, while older versions get 0. Both branches use notification id 51423.
        return if (android.os.Build.VERSION.SDK_INT >= 34) {
            ForegroundInfo(
                51423,
                worker.notificationBuilder!!.build(),
                android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        } else {
            ForegroundInfo(
                51423,
                worker.notificationBuilder!!.build(),
                0
            )
        }
    }
}
