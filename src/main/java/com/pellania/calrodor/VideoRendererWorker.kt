/*
 * Renders an edited video in the background as a WorkManager job. doWork hands the worker to
 * RenderSetupCoroutine on the IO dispatcher, and runPipeline drives renderVideo. renderVideo opens
 * the source through a DecodeWorker, steps through output times frame by frame, blurs each decoded
 * frame and passes it to an EncoderThread that writes a video stream file. When AppConfig.flagA is
 * set, a native call builds an audio stream and a second native call joins audio and video.
 * publishOutput registers the result with MediaStore or a fallback directory, posts a finished
 * notification and frees bitmaps, temp files and the decoder, while the companion flags failed,
 * paused and fallbackRequested steer every stage.
 */
package com.pellania.calrodor

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.blur.AppConfig
import app.blur.BlurFrameRenderer
import app.blur.MediaFileUtils
import app.blur.RenderProgressListener
import com.pellania.calrodor.ProjectUtils
import app.blur.SessionData
import channels.ChannelHelper
import com.pellania.fragments.VideoRendererFragment
import app.decode.CreateMp4Task
import app.decode.DecodeTask
import app.decode.DecodeWorker
import app.decode.DecoderSyncTask
import app.decode.EncoderEventTask
import app.decode.EncoderThread
import app.decode.PlayerSetupTask
import app.decode.VideoEncoderTask
import app.work.PreferenceUtils
import androidx.core.app.NotificationCompat
import overlay.Shape
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * In this file videoSize is only halved, and trackIndex, regions, totalFrames and mediaInfo are
 * only read, so all of them must be filled before renderVideo runs.
 */
class VideoRendererWorker(context: Context, params: WorkerParameters) : CoroutineWorker(
    context,
    params
) {
    /**
     * One RectF instance is handed to every drawPaths call in renderFrames instead of a new one
     * per frame.
     */
    val drawRect = RectF()

    /**
     * The last percentage shown; -1 guarantees the first real value differs. The decode and
     * conversion phases share it, notifyProgress also writes it, and renderVideo resets it before
     * the audio phase so that phase's first value is reported.
     */
    var lastProgress = -1

    val notificationManager: NotificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Output frame size: x = width, y = height (halved while the frame bitmap does not fit in memory). */
    var videoSize = Point(0, 0)
    /**
     * Feeds burnParams in renderFrameAt as 0.5 * thumbSize / frame width; for a 1280-wide frame
     * that gives 0.5 * 320 / 1280 = 0.125.
     */
    var thumbSize = 320

    /**
     * Count of frames handed to the encoder, raised in reportDecodeProgress; set straight to
     * totalFrames when the frame pass is skipped.
     */
    var decodeCount = 0

    init {
        workDataOf("work_progress_type" to 0, "work_progress" to decodeCount)
    }

    val regions = java.util.ArrayList<Shape>()

    var trackIndex = -1

    var wakeLock: PowerManager.WakeLock? = null

    /**
     * Full-size frame that blurRenderer's canvas is built on and that CreateMp4Task receives;
     * outputBitmap and thumbnailBitmap below are created lazily in renderFrameAt and all three are
     * recycled in publishOutput.
     */
    var frameBitmap: Bitmap? = null
    var blurRenderer: BlurFrameRenderer? = null
    var outputBitmap: Bitmap? = null
    var outputCanvas: Canvas? = null
    var notificationBuilder: NotificationCompat.Builder? = null
    var mediaInfo: SessionData? = null
    var thumbnailBitmap: Bitmap? = null
    @Volatile
    var totalFrames = 0
    /**
     * Holds the DecodeWorker opened in renderVideo; it is null until opening succeeds and again
     * after publishOutput posts its shutdown tasks.
     */
    var encoder: DecodeWorker? = null

    /**
     * failed is also raised inside this worker when the decoder cannot open, the work is stopped,
     * normRect is empty, the audio build fails, an exception escapes the frame loop or the encoded
     * stream is unusable; publishOutput reads it to choose between deleting and publishing.
     */
    companion object {
        @JvmField
        var outputUri: Uri? = null

        /**
         * While true, renderFrames sleeps in 50 ms steps before its next frame, so clearing it
         * from any thread resumes the loop.
         */
        @JvmField
        var paused = false

        /** The render stops (user cancel, new export, error); reset when a render starts. */
        @JvmField
        @Volatile
        var failed = false

        /** The encoded video stream was unusable: the screen offers to render again. */
        @JvmField
        @Volatile
        var fallbackRequested = false

        /** Runs the whole render of a prepared worker: decode, blur, encode, audio, join, publish. */
        @JvmStatic
        suspend fun runPipeline(worker: VideoRendererWorker) {
            worker.renderVideo()
        }
    }

    /**
     * Returns success whatever the render outcome; failure is reported through the companion flags
     * and outputUri rather than the Result.
     */
    override suspend fun doWork(): Result {
        withContext(Dispatchers.IO) {
            RenderSetupCoroutine(this@VideoRendererWorker).run()
        }
        return Result.success()
    }

    /**
     * Runs the stages in order: open the decoder, choose a bitrate, render and encode frames,
     * build audio, join, publish. Each normal exit goes through publishOutput, while the two
     * RuntimeExceptions before the join propagate to the caller without it.
     */
    suspend fun renderVideo() {
        // Must come first because BlurFrameRenderer wraps frameBitmap; if allocation gives up
        // below 240 px, frameBitmap stays null and the !! on the next line throws.
        allocateFrameBitmap()
        blurRenderer = BlurFrameRenderer(applicationContext, Canvas(frameBitmap!!))
        val context = applicationContext
        val videoPath = AppConfig.filePrefix
        val index = trackIndex
        // Turns the DecodeWorker callbacks into one suspension: the coroutine resumes with null
        // from readyListener or with the decoder from endListener. The result is kept in encoder
        // so renderFrameAt, renderFrames and publishOutput all use the same instance.
        encoder = suspendCancellableCoroutine<DecodeWorker?> { continuation ->
            val decoder = DecodeWorker()
            // DecodeTask 0/2 (open failed) run readyListener, DecodeTask 1 (opened) runs endListener
            decoder.readyListener = { continuation.resume(null) }
            decoder.endListener = { continuation.resume(decoder) }
            decoder.workerHandler.post(
                PlayerSetupTask(decoder, context, videoPath, index, null, null, false, false)
            )
        }
        val decoder = encoder
        if (decoder == null) {
            // On open failure the "mc" preference is set and failed raised, so publishOutput
            // deletes the output and runs the cleanup.
            com.bumptech.glide.e_2.putBooleanPref(applicationContext, "mc", true)
            failed = true
            publishOutput()
            return
        }
        val source = decoder.player!!
        // Applies this source's trim ranges so the decoder skips the cuts; renderFrames subtracts
        // their total length (durationSeconds) from its time limit.
        source.setTimeRanges(EditorViewModel.videoTrims[source.sourceId])
        // Read after allocateFrameBitmap, so these reflect any halving done on OutOfMemoryError.
        val width = videoSize.x
        val height = videoSize.y
        val frameRate = AppConfig.frameRate
        val videoSource = encoder!!.player!!
        // Bitrate ceiling by output resolution; the floor is twice the source's average bitrate
        val pixels = videoSize.x * videoSize.y
        // Example: 1280x720 = 921600 pixels falls in the 3400000 band, while 1920x1080 = 2073600
        // falls in the 8000000 band.
        val maxBitRate = if (pixels <= 102240) {
            500000
        } else if (pixels <= 230400) {
            1000000
        } else if (pixels <= 409920) {
            1600000
        } else if (pixels <= 921600) {
            3400000
        } else if (pixels <= 2073600) {
            8000000
        } else {
            12000000
        }
        // File bytes * 8 / duration in seconds, doubled: a 50000000-byte file lasting 100 s gives
        // 4000000 * 2 = 8000000. A zero duration makes this Infinity, which the next lines clamp
        // to upperBound.
        val estimatedBitRate =
            File(AppConfig.filePrefix).length() * 8.0f / (videoSource.durationUs / 1000000f) * 2.0f
        val upperBound = maxBitRate.toFloat() - 1
        // Capping the floor at maxBitRate - 1 keeps min below max, since coerceIn throws when min
        // exceeds max; e.g. an estimate of 8000000 at 720p becomes 3399999.
        val minBitRate = (if (estimatedBitRate > upperBound) upperBound else estimatedBitRate).toInt()
        // The source's own bitrate is clamped into that range: at 720p with a 3399999 floor, a
        // 2000000 source gives 3399999 and a 10000000 source gives 3400000.
        val bitRate = videoSource.bitrate.coerceIn(minBitRate, maxBitRate)
        // With the "mc" preference already true the whole frame pass is skipped and decodeCount
        // jumps to totalFrames; the later stages then work only from whatever video_stream.mp4
        // already sits in the temp dir.
        if (PreferenceUtils.getPreferences(applicationContext).getBoolean("mc", false)) {
            decodeCount = totalFrames
        } else {
            val videoStreamPath =
                File(ChunkUtils.getTempDir(applicationContext), "video_stream.mp4").absolutePath
            val frame = frameBitmap!!
            // The encoder gets its own HandlerThread; CreateMp4Task, VideoEncoderTask and
            // EncoderEventTask are all posted to this one looper, so they run one at a time in
            // post order.
            val videoEncoder = EncoderThread()
            val thread = HandlerThread("MyHandlerThread")
            videoEncoder.handlerThread = thread
            thread.start()
            val handler = Handler(thread.looper)
            videoEncoder.handler = handler
            Handler(Looper.getMainLooper())
            handler.post(
                CreateMp4Task(videoEncoder, frame, width, height, frameRate, bitRate, videoStreamPath)
            )
            // Encoder tasks are awaited in the order 1 (inside renderFrames, before the first
            // frame), 0 (after the frame loop) and 2 (just below).
            renderFrames(videoEncoder)
            suspendCoroutine<Unit> { continuation ->
                videoEncoder.handler.post(VideoEncoderTask(videoEncoder, continuation, 2))
            }
        }
        // Set once the frame stage ends or is skipped, whether or not it failed; only the
        // unusable-stream branch below sets it back to false.
        com.bumptech.glide.e_2.putBooleanPref(applicationContext, "mc", true)
        // The audio stage runs only when nothing has failed and flagA is set; otherwise the join
        // receives a null audio path.
        if (!failed && AppConfig.flagA) {
            lastProgress = -1
            // Non-null here because flagA is true; the call also creates the m4a directory that
            // publishOutput empties later.
            val audioStreamPath = getAudioStreamFile()!!.absolutePath
            ProjectUtils.prepareAudioEngine(
                mediaInfo!!.soundFiles,
                mediaInfo!!.voiceTrack,
                mediaInfo!!.musicTrack
            )
            // A return value of 0 counts as success and forces the bar to 100%; any other value
            // fails the render and skips the join.
            if (JNI.companion.createSongSync(audioStreamPath, RenderProgressListener(this, 0)) == 0) {
                reportConversionProgress(100)
            } else {
                failed = true
            }
            try {
                Thread.sleep(200)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The join needs an existing video_stream.mp4 that the native check can open. Otherwise
        // "mc" is cleared and both failed and fallbackRequested are raised, so publishOutput
        // deletes the output.
        if (!failed) {
            val videoStream = File(ChunkUtils.getTempDir(applicationContext), "video_stream.mp4")
            if (videoStream.exists() && JNI.companion.videoCanBeOpened(videoStream.absolutePath)) {
                // Null when flagA is false; when it is set, the file must exist or the
                // RuntimeException below is thrown.
                val audioPath = getAudioStreamFile()?.absolutePath
                val videoStreamPath =
                    File(ChunkUtils.getTempDir(applicationContext), "video_stream.mp4").absolutePath
                val outputFileName = AppConfig.getOutputFileName()
                val outputDir = MediaFileUtils.getVideoDir(applicationContext)
                // publishOutput rebuilds this same path from getVideoDir and getOutputFileName to
                // find the joined file.
                val outputPath = File(outputDir, outputFileName).absolutePath
                if (audioPath != null && !File(audioPath).exists()) {
                    throw RuntimeException("Error: audio stream path is invalid.")
                }
                if (!File(videoStreamPath).exists()) {
                    throw RuntimeException("Error: Video stream path is invalid.")
                }
                // Without an audio stream (sound off) the join writes the video stream alone
                JNI.companion.joinAudioVideoStreams(audioPath, videoStreamPath, outputPath, RenderProgressListener(this, 1))
                publishOutput()
                return
            }
            com.bumptech.glide.e_2.putBooleanPref(applicationContext, "mc", false)
            failed = true
            fallbackRequested = true
        }
        publishOutput()
    }

    /**
     * Reports join and audio progress. Repeated values are dropped through lastProgress;
     * WorkManager progress (phase 1) is posted only while the render screen is resumed, and the
     * notification is updated only while the display is interactive.
     */
    fun reportConversionProgress(progress: Int) {
        if (progress != lastProgress) {
            lastProgress = progress
            if (VideoRendererFragment.isFragmentResumed) {
                postProgressUpdate(1, progress)
            }
            val powerManager =
                applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (powerManager.isInteractive) notifyProgress(
                progress,
                String.format(
                    Locale.getDefault(),
                    "2/3: %s %d%%",
                    applicationContext.getString(R.string.rendering),
                    progress
                )
            )
        }
    }

    /**
     * Called once per encoded frame. The percentage uses decodeCount - 1, so the first frame shows
     * 0%, and with totalFrames 300 the 151st call shows 150 / 300 * 100 = 50%. WorkManager
     * receives the raw frame count (phase 0), not the percentage, and duplicate percentages are
     * filtered only on the interactive branch.
     */
    fun reportDecodeProgress() {
        decodeCount++
        val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isInteractive) {
            val progress = (decodeCount - 1) / (totalFrames * 1.0f) * 100
            if (progress.toInt() != lastProgress) {
                lastProgress = progress.toInt()
                notifyProgress(
                    progress.toInt(),
                    String.format(
                        Locale.getDefault(),
                        "1/3: %s %d%%",
                        applicationContext.getString(R.string.decoding),
                        progress.toInt()
                    )
                )
            }
        }
        if (VideoRendererFragment.isFragmentResumed) {
            postProgressUpdate(0, decodeCount)
        }
    }

    /**
     * Each call launches a separate Main-thread coroutine for the suspend setProgress and does not
     * wait for it, so the rendering thread continues at once.
     */
    fun postProgressUpdate(phase: Int, progress: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            setProgress(workDataOf("work_progress_type" to phase, "work_progress" to progress))
        }
    }

    /**
     * Every update reuses id 51423, so the decode and conversion phases replace one notification,
     * which publishOutput cancels; the builder is created on first use.
     */
    fun notifyProgress(progress: Int, message: String) {
        if (notificationBuilder == null) {
            createNotificationBuilder()
        }
        notificationBuilder!!.setContentText(message)
        notificationBuilder!!.setProgress(100, progress, false)
        notificationManager.notify(
            51423,
            notificationBuilder!!.build()
        )
        lastProgress = progress
    }

    /**
     * Returns null when flagA is off, otherwise files/m4a/audio_stream.m4a; mkdir creates only
     * that one level.
     */
    fun getAudioStreamFile(): File? {
        if (!AppConfig.flagA) {
            return null
        }
        val dir =
            File(applicationContext.filesDir, "m4a")
        if (!dir.exists()) dir.mkdir()
        return File(dir, "audio_stream.m4a")
    }

    /**
     * On OutOfMemoryError it halves both sides and retries recursively until the shorter side
     * drops below 240. Example: 3840x2160, 1920x1080, 960x540, 480x270, then 240x135 stops with
     * frameBitmap unset, while videoSize keeps the halved values either way.
     */
    fun allocateFrameBitmap() {
        try {
            frameBitmap = Bitmap.createBitmap(
                videoSize.x, videoSize.y, Bitmap.Config.ARGB_8888
            )
        } catch (e: OutOfMemoryError) {
            frameBitmap?.recycle()
            videoSize.x /= 2
            videoSize.y /= 2
            if (min(videoSize.x, videoSize.y) < 240) return
            allocateFrameBitmap()
        }
    }

    /**
     * The content intent opens MainActivity with "sfn" = 1 and "svt"; FLAG_CANCEL_CURRENT replaces
     * any earlier PendingIntent with request code 0. On Android O and later the channel is created
     * on every call, and the builder starts ongoing with an indeterminate bar.
     */
    fun createNotificationBuilder() {
        val mainIntent = Intent(
            applicationContext,
            MainActivity::class.java
        )
        val bundle = Bundle()
        bundle.putInt("sfn", 1)
        bundle.putString("svt", AppConfig.mediaType)
        mainIntent.putExtras(bundle)
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, mainIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                applicationContext.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager?
            val name = applicationContext.getString(R.string.channel_name)
            val description =
                applicationContext.getString(R.string.channel_description)
            val mChannel = ChannelHelper.createChannel(name)
            mChannel.description = description
            ChannelHelper.configureChannel(mChannel)
            notificationManager?.createNotificationChannel(mChannel)
        }
        notificationBuilder =
            NotificationCompat.Builder(
                applicationContext,
                "my_channel_01"
            )
        notificationBuilder!!.setSmallIcon(R.drawable.ic_stat_)
        notificationBuilder!!.setContentTitle(AppConfig.mediaType)
        notificationBuilder!!.setProgress(100, 0, true)
        notificationBuilder!!.setOngoing(true)
        notificationBuilder!!.setContentIntent(pendingIntent)
    }

    /**
     * Returns null once timeSeconds passes the trimmed length plus a 0.2 s margin. Otherwise it
     * advances the decoder toward the requested time, composites the latest frame with the blur
     * mask and returns outputBitmap, not the decoded bitmap.
     */
    suspend fun renderFrameAt(timeSeconds: Float): Bitmap? {
        val source = encoder!!.player!!
        if (timeSeconds > source.durationUs / 1000000f - source.durationSeconds + 0.2f) return null
        val bitmap: Bitmap?
        if (encoder != null) {
            val frameSource = encoder!!.player!!
            var currentTime = frameSource.getCurrentPosition()
            val desiredTime = (timeSeconds * 1000000000f).toLong()
            // Positions are compared in nanoseconds; at 30 fps halfFrame is 1 / 60 s = 16666666
            // ns, so the loop ends once the decoder is within half a frame of the target.
            val halfFrame = (1.0f / (AppConfig.frameRate * 2) * 1000000000f).toLong()
            var repetitions = 0
            // Let the decoder catch up with the requested time, at most 32 frames
            while (currentTime + halfFrame < desiredTime) {
                // Each pass posts one DecodeTask 4 and waits up to 2048 ms for frameReady. Passes
                // stop when the decoder reports no samples or after 32 of them, and lastFrame is
                // used even when the target was not reached.
                if (!encoder!!.hasSamples || repetitions >= 32) break
                val decoder = encoder!!
                decoder.workerHandler.post(DecodeTask(decoder, 4))

                val frameListener = frameSource.getCodecOutputSurface()
                try {
                    synchronized(frameListener.lock) {
                        if (!frameListener.frameReady) {
                            (frameListener.lock as Object).wait(2048)
                        }
                    }
                    if (frameListener.frameReady) {
                        frameListener.frameReady = false
                    }
                } catch (e: java.lang.Exception) {
                }
                currentTime = frameSource.getCurrentPosition()
                repetitions++
            }
            // Exceptions from the wait are swallowed, so a timeout or interrupt falls through to
            // whatever frame was last produced.
            bitmap = frameSource.getCodecOutputSurface().lastFrame
        } else bitmap = null
        if (bitmap == null) {
            return null
        }
        // The block runs synchronously and resumes before returning. outputBitmap is sized to the
        // first decoded frame and reused until recycled, and the quarter-size mask bitmap
        // (1280x720 gives 320x180) is created once.
        suspendCancellableCoroutine<Unit> { continuation ->
            var outBmp = outputBitmap
            if (outBmp == null || outBmp.isRecycled) {
                outBmp = Bitmap.createBitmap(
                    bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888
                )
                outputBitmap = outBmp
                outputCanvas = Canvas(outBmp!!)
            }
            val canvas = outputCanvas!!
            canvas.drawBitmap(bitmap, 0f, 0f, null)

            val thumb = thumbnailBitmap
            if (thumb == null) {
                thumbnailBitmap = Bitmap.createBitmap(
                    bitmap.width / 4, bitmap.height / 4, Bitmap.Config.ARGB_8888
                )
            }
            // Shape.playbackPosition was set to the current frame time by renderFrames just before
            // this call, so the mask reflects region positions at that moment.
            blurRenderer!!.renderMaskAndBlur(
                thumbnailBitmap!!, regions, Shape.playbackPosition
            )
            val mask = thumbnailBitmap!!

            val burnParams = 0.5f * (thumbSize / bitmap.width.toFloat())
            // The blur radius is truncated to a whole number before being passed on, e.g. 7.8
            // becomes 7.0.
            val burnFilterIndex = EditorViewModel.blurRadius.toInt().toFloat()
            blurRenderer?.applyMask(mask, canvas)
            blurRenderer?.drawVideoFrame(bitmap, canvas, burnFilterIndex, burnParams, EditorViewModel.distortMode)

            continuation.resume(Unit)
        }
        return outputBitmap
    }

    /**
     * Syncs the decoder (DecoderSyncTask 0) and starts the encoder (task 1), then steps time from
     * 0 by 1 / frameRate while it stays within the trimmed length. A 10 s source with 2 s of cuts
     * at 30 fps gives a limit of 8 s and roughly 241 frames, depending on float rounding.
     */
    suspend fun renderFrames(videoEncoder: EncoderThread) {
        val decoder = encoder!!
        suspendCancellableCoroutine<Unit> { continuation ->
            decoder.workerHandler.post(DecoderSyncTask(decoder, 0, continuation))
        }
        suspendCoroutine<Unit> { continuation ->
            videoEncoder.handler.post(VideoEncoderTask(videoEncoder, continuation, 1))
        }
        val timeStep = (1.0f / AppConfig.frameRate)
        val source = encoder!!.player!!
        // durationSeconds: the length of the cuts (setTimeRanges), which the decoder skips
        val timeLimit = source.durationUs / 1000000f - source.durationSeconds
        var time = 0.0f
        try {
            while (time <= timeLimit) {
                while (paused) {
                    try {
                        Thread.sleep(50)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }

                // WorkManager's isStopped is turned into failed so publishOutput deletes the
                // partial output.
                if (failed || isStopped) {
                    failed = true
                    break
                }
                Shape.playbackPosition = time

                val currentFrame = renderFrameAt(time)

                // A rendered frame that leaves normRect empty ends the render as failed; a null
                // frame past the end skips this check.
                if (currentFrame != null && BlurFrameRenderer.normRect.isEmpty) {
                    failed = true
                    break
                }

                val frameSource = encoder!!.player!!
                val duration = frameSource.durationUs / 1000000f - frameSource.durationSeconds
                // currentFrame can be null here near the end, and drawFrame still receives it
                // along with the trimmed duration.
                blurRenderer!!.drawFrame(currentFrame, time, duration, EditorViewModel.fgVideoHasEdgeFade)
                val canvas = blurRenderer!!.canvas!!
                BlurFrameRenderer.drawPaths(canvas, regions, drawRect, time, false, null)
                // EncoderEventTask answers with a Boolean (frame encoded or not)
                suspendCoroutine<Any?> { continuation ->
                    videoEncoder.handler.post(
                        EncoderEventTask(0, (1000000000L * time).toLong(), videoEncoder, continuation)
                    )
                }

                // Runs only after the encoder task has answered, so decodeCount counts frames the
                // encoder received.
                reportDecodeProgress()

                // EncoderEventTask received time * 1e9 as its timestamp, e.g. 1.5 s becomes
                // 1500000000 ns.
                time += timeStep
            }
        } catch (e: Exception) {
            e.printStackTrace()
            failed = true
        }
        // Posted on every exit from the loop, including stop, failure or a caught exception, so
        // task 0 always precedes the task 2 that renderVideo awaits next.
        suspendCoroutine<Unit> { continuation ->
            videoEncoder.handler.post(VideoEncoderTask(videoEncoder, continuation, 0))
        }
    }

    /**
     * On failure it deletes the output. On success it publishes it through MediaStore, moves it to
     * a fallback directory when that yields no URI, updates the notifications and stores the
     * result. The cleanup after the if/else runs for both outcomes.
     */
    fun publishOutput() {
        if (failed) {
            // Cancelled or failed: delete the output file.
            MediaFileUtils.deleteVideo(
                applicationContext,
                AppConfig.getOutputFileName()
            )
            outputUri = null
        } else {
            val localFileName = AppConfig.getOutputFileName()
            val localFile =
                File(MediaFileUtils.getVideoDir(applicationContext), localFileName)
            val localPath = localFile.absolutePath
            val localOutputFile = File(localPath)
            // Used as RELATIVE_PATH under scoped storage and as the path given to renameToUnique
            // in the fallback.
            val path = Environment.DIRECTORY_MOVIES + "/Blur Video/"
            var pubUri: Uri?
            if (MediaFileUtils.isScopedStorage()
            ) {
                // Under scoped storage a new row is inserted with a free display name, the local
                // file is copied into it and then deleted. If the copy throws, the row is removed
                // and pubUri cleared so the fallback below runs.
                val displayName = MediaFileUtils.findAvailableVideoName(
                    applicationContext,
                    path,
                    AppConfig.mediaType,
                    "." + MediaFileUtils.getFileExtension(localOutputFile.absolutePath)
                )
                val resolver =
                    applicationContext.contentResolver
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                values.put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, applicationContext.packageName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
                pubUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                if (pubUri != null) {
                    try {
                        resolver.openOutputStream(pubUri).use { os ->
                            resolver.openInputStream(Uri.fromFile(localOutputFile)).use { ins ->
                                MediaFileUtils.copyStream(
                                    ins,
                                    os
                                )
                            }
                        }
                        applicationContext.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                pubUri
                            )
                        )
                        localOutputFile.delete()
                    } catch (e: Exception) {
                        resolver.delete(pubUri, null, null)
                        pubUri = null
                    }
                }
            } else {
                val artist = applicationContext.resources.getString(
                    R.string.app_name
                )
                // DATE_ADDED is stored in seconds since the epoch, hence the division of
                // milliseconds by 1000.
                val currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000
                val duration = MediaFileUtils.getFileDuration(
                    applicationContext,
                    localOutputFile
                )
                val size = localOutputFile.length()
                val values = ContentValues()
                values.put(MediaStore.Video.VideoColumns.TITLE, AppConfig.mediaType)
                values.put(MediaStore.Video.VideoColumns.ARTIST, artist)
                values.put(MediaStore.Video.VideoColumns.ALBUM, "Blur Video")
                values.put(MediaStore.Video.VideoColumns.SIZE, size)
                values.put(MediaStore.Video.VideoColumns.DESCRIPTION, "CalroDor")
                values.put(MediaStore.Video.VideoColumns.DURATION, duration)
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
                values.put(MediaStore.Video.VideoColumns.DATE_ADDED, currentTime)
                // The legacy row points DATA at the local file, so the file stays where it is with
                // no copy.
                values.put(MediaStore.Video.VideoColumns.DATA, localOutputFile.absolutePath)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(
                        MediaStore.MediaColumns.OWNER_PACKAGE_NAME,
                        applicationContext.packageName
                    )
                }
                val resolver =
                    applicationContext.contentResolver
                pubUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                if (pubUri != null) {
                    // The inserted row is read back and kept only if its DATA path exists on disk;
                    // otherwise it is deleted and the fallback runs.
                    var valid = false
                    val projection =
                        arrayOf<String?>(MediaStore.MediaColumns.DATA)
                    val cursor =
                        applicationContext.contentResolver.query(pubUri, projection, null, null, null)
                    var filePath: String? = null
                    if (cursor != null && cursor.moveToFirst()) {
                        filePath =
                            cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                        cursor.close()
                    } else {
                        cursor?.close()
                    }
                    if (filePath != null) {
                        val file = File(filePath)
                        valid = file.exists()
                    }
                    if (valid) {
                        applicationContext.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                pubUri
                            )
                        )
                    } else {
                        resolver.delete(pubUri, null, null)
                        pubUri = null
                    }
                }
            }
            // Reached when neither MediaStore branch produced a URI: the file is moved to
            // getMyVideosDir and renameToUnique supplies the URI.
            if (pubUri == null) {
                val fallbackDir =
                    MediaFileUtils.getMyVideosDir(applicationContext)
                val fallbackOutput =
                    File(fallbackDir, localOutputFile.name)
                MediaFileUtils.moveFileIfDifferentDir(
                    localOutputFile,
                    fallbackOutput
                )
                pubUri = MediaFileUtils.renameToUnique(
                    applicationContext,
                    path,
                    fallbackOutput.absolutePath,
                    AppConfig.mediaType
                )
            }
            outputUri = pubUri

            val manager = applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            // Removes the progress notification and any earlier finished notification (51424)
            // before possibly posting a new one.
            manager.cancel(51423)
            manager.cancel(51424)

            // The finished notification is posted only when the render screen is not resumed; its
            // intent carries "sfn" = 2 and the published URI under "cvu", and FLAG_UPDATE_CURRENT
            // refreshes the extras of the request-code-0 PendingIntent.
            if (!VideoRendererFragment.isFragmentResumed) {
                val publishedUri = outputUri
                if (notificationBuilder == null) {
                    createNotificationBuilder()
                }
                val mainIntent = Intent(
                    applicationContext,
                    MainActivity::class.java
                )
                val bundle = Bundle()
                bundle.putInt("sfn", 2)
                bundle.putString("svt", AppConfig.mediaType)
                bundle.putString("cvu", publishedUri?.toString())
                mainIntent.putExtras(bundle)
                val pendingIntent = PendingIntent.getActivity(
                    applicationContext, 0, mainIntent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                )
                notificationBuilder!!.setContentIntent(pendingIntent)
                notificationBuilder!!.setAutoCancel(true)
                notificationBuilder!!.setContentText(
                    applicationContext.getString(
                        R.string.exported
                    )
                )
                // setProgress(0, 0, false) removes the bar from the builder reused from the
                // progress phase.
                notificationBuilder!!.setProgress(0, 0, false)
                notificationManager.notify(
                    51424,
                    notificationBuilder!!.build()
                )
            }

            // The URI and media type are also written to preferences under "cvu" and "cvt", so
            // they survive after this worker ends.
            MainActivity.pendingUri = outputUri
            com.bumptech.glide.e_2.putStringPref(
                applicationContext,
                "cvu",
                outputUri?.toString()
            )
            com.bumptech.glide.e_2.putStringPref(
                applicationContext,
                "cvt",
                AppConfig.mediaType
            )
        }

        // Reset audioSources
        JNI.companion.setAudioSources(null)

        MediaFileUtils.deleteContents(ChunkUtils.getTempDir(applicationContext))

        val m4aStreamDir = File(applicationContext.filesDir, "m4a")
        if (!m4aStreamDir.exists()) {
            m4aStreamDir.mkdir()
        }

        MediaFileUtils.deleteContents(m4aStreamDir)

        frameBitmap?.recycle()
        frameBitmap = null
        outputBitmap?.recycle()
        outputBitmap = null
        thumbnailBitmap?.recycle()
        thumbnailBitmap = null
        val decoder = encoder
        if (decoder != null) {
            // Shutdown tasks 5 and 6 go to two different handlers and are only posted, not
            // awaited; each task keeps its own reference to the decoder, so nulling encoder right
            // after does not affect them.
            decoder.workerHandler.post(DecodeTask(decoder, 5))
            decoder.requestHandler.post(DecodeTask(decoder, 6))
        }
        encoder = null
        blurRenderer?.release()
        // Cleared so the next render starts with both rectangles empty; renderFrames treats an
        // empty normRect after a rendered frame as a failure.
        EditorViewModel.editBounds.setEmpty()
        BlurFrameRenderer.normRect.setEmpty()
    }
}
