package com.pellania.calrodor

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.action.EditAction
import app.audio.AudioClip
import app.audio.FilterTimeline
import app.audio.TrackSet
import app.blur.AppConfig
import app.blur.AudioItem
import app.blur.BackgroundTask
import app.blur.BlurFrameRenderer
import app.blur.CopyMediaTask
import app.blur.MediaFileUtils
import app.blur.MediaItem
import app.blur.SessionData
import app.blur.ThumbnailSegment
import app.blur.TrimRange
import app.decode.DecodeWorker
import app.editor.MultiAction
import app.media.MediaImporter
import com.pellania.db.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import overlay.Shape
import java.io.File
import kotlin.math.roundToInt

/**
 * The editing session, scoped to MainActivity: the video decoder and its thumbnails, the two audio
 * lanes (voice and music) with the sound clips they use, the blur/text shapes, undo and redo, and
 * the open project. The companion holds the render and layout values that renderers, custom views
 * and the export worker read without a reference to the instance; saveState() writes them with the
 * rest of the session to currProj/session.txt and restoreState() reads them back.
 */
class EditorViewModel(app: Application) : AndroidViewModel(app) {

    /** Voice lane (lane 0). */
    @JvmField
    var voiceTrack: FilterTimeline = FilterTimeline(this, 0, zoomLevel)

    /** Music lane (lane 1). */
    @JvmField
    var musicTrack: FilterTimeline = FilterTimeline(this, 1, zoomLevel)

    /** Every clip used by either lane; the order is the native source index. Synchronised on itself. */
    @JvmField
    val soundFiles = ArrayList<AudioClip>()

    /** Blur and text regions of the video. */
    @JvmField
    val globalPaths = ArrayList<Shape>()

    @JvmField
    val undoTasks = ArrayList<EditAction>()

    @JvmField
    val redoTasks = ArrayList<EditAction>()

    @JvmField
    var currentProject: Project? = null

    /** Progress channel of the copy/import jobs (and the lane picked in the editor). */
    @JvmField
    val selectedTrack = MutableLiveData<Int>()

    /** Progress of remuxing and thumbnail generation (Java: getProgress()). */
    val progress = MutableLiveData<Int>()

    /** Renderer of the preview (mask, blur, video frame). */
    @JvmField
    var subjectState: BlurFrameRenderer? = null

    /** Decoder of the current video, null while no video is open. */
    @JvmField
    var playerController: DecodeWorker? = null

    /** Timeline thumbnails, guarded by BlurFrameRenderer.drawLock. */
    @JvmField
    val vidThumbnails = ArrayList<ThumbnailSegment>()

    @JvmField
    var videoPath: String? = null

    /** The video item opened in the editor, null when there is none. */
    @JvmField
    var currentItem: MediaItem? = null

    /** The video's own audio as a track set (original audio / "pick a frame"). */
    @JvmField
    var trackSet: TrackSet? = null

    /** A lane's clips before a sound-files edit, to see whether they changed. */
    @JvmField
    val pendingTasks = ArrayList<AudioClip>()

    /** Selection result of the audio editor's snap. */
    @JvmField
    var soundSelection: Any? = null

    /** Monitor of the gain cache writes. */
    @JvmField
    val lock = Any()

    private val pendingJobs = ArrayList<Job>()

    init {
        viewModelScope.launch { BackgroundTask(this@EditorViewModel).execute() }
    }

    val context: Context
        get() = getApplication()

    /** Clips of the lane that the sound-files screens edit. */
    val trackToUpdateList: ArrayList<AudioClip>
        get() {
            val list = ArrayList<AudioClip>()
            val source = if (trackToUpdate == 0) voiceTrack.sourceFilters else musicTrack.sourceFilters
            for (item in source) list.add(item as AudioClip)
            return list
        }

    /** True when either lane has audio. */
    val isAnyTrackLoaded: Boolean
        get() = voiceTrack.hasSources() || musicTrack.hasSources()

    // ---- undo / redo ----

    fun pushUndo(action: EditAction) {
        undoTasks.add(action)
        runAndClear(redoTasks)
        saveChanges = true
    }

    /** Undoes the last step and returns it (null when there is none). */
    fun undo(): EditAction? {
        if (undoTasks.isEmpty()) return null
        val action = undoTasks.removeAt(undoTasks.size - 1)
        action.undo()
        redoTasks.add(action)
        saveChanges = true
        return action
    }

    fun redo(): EditAction? {
        if (redoTasks.isEmpty()) return null
        val action = redoTasks.removeAt(redoTasks.size - 1)
        action.redo()
        undoTasks.add(action)
        saveChanges = true
        return action
    }

    /** Detaches every step of a stack and clears it. */
    fun runAndClear(list: ArrayList<EditAction>) {
        for (action in list) action.detach()
        list.clear()
    }

    // ---- video ----

    /** Length of the kept video in seconds: the source without its cuts. */
    fun durationSeconds(): Float {
        val player = playerController?.player ?: return 0f
        var total = player.durationUs
        val ranges = player.timeRanges
        if (ranges != null) {
            for (r in ranges) {
                val range = r as TrimRange
                total -= range.endUs - range.startUs
            }
        }
        return total / 1000000f
    }

    /** Length of the project in seconds: the video or the longest lane. */
    fun getTotalLength(): Float {
        var length = durationSeconds()
        if (voiceTrack.sourceInfo != null) length = maxOf(length, voiceTrack.durationSeconds)
        if (musicTrack.sourceInfo != null) length = maxOf(length, musicTrack.durationSeconds)
        return length
    }

    fun isAudioEnabled(): Boolean = audioBelongsToVideo || isAnyTrackLoaded

    /** Gives the player the cuts of the video; with none it plays the whole video. */
    fun reloadTrims() {
        val player = playerController?.player ?: return
        val trims = videoTrims[0]
        player.setTimeRanges(if (trims != null) ArrayList(trims) else null)
        updateThumbnailPositions()
    }

    /** The cuts (source µs) at their places on the kept video's timeline (µs), in order. */
    fun computeRanges(trims: List<TrimRange>): List<CutRange> {
        val ranges = ArrayList<CutRange>()
        var removed = 0L
        for (trim in trims.sorted()) {
            val start = trim.startUs - removed
            ranges.add(CutRange(start, start + trim.endUs - trim.startUs))
            removed += trim.endUs - trim.startUs
        }
        return ranges
    }

    /**
     * Fills out with one timeline thumbnail per frame written for the video (t0.webp, t1.webp, ...
     * in currProj/thumbnails/<video's lastModified>/); items are the video's kept ranges.
     */
    fun createThumbnails(items: List<*>?, out: ArrayList<ThumbnailSegment>) {
        val path = videoPath ?: playerController?.player?.videoPath ?: return
        val dir = File(File(context.filesDir, "currProj/thumbnails/"), File(path).lastModified().toString())
        val frames = ArrayList<File>()
        var i = 0
        while (true) {
            val frame = File(dir, "t$i.webp")
            if (!frame.exists()) break
            frames.add(frame)
            i++
        }
        // The frames are spread evenly over the video: each thumbnail's slot stands for its share of the length.
        val player = playerController?.player
        if (player != null && frames.isNotEmpty()) {
            slotTime = player.durationUs / 1E06f / frames.size
            updateSlotTime()
        }
        synchronized(BlurFrameRenderer.drawLock) {
            out.clear()
            for (frame in frames) out.add(ThumbnailSegment(frame.path, 1f))
        }
        updateThumbnailPositions()
    }

    /** Recomputes the slot geometry of the timeline from the zoom. */
    fun updateSlotTime() {
        val track = if (voiceTrack.sourceInfo != null) voiceTrack else if (musicTrack.sourceInfo != null) musicTrack else null
        if (track != null) {
            track.zoomLevel = zoomLevel
            slotPxs = track.msToPx((slotTime * 1000).toInt()).toFloat()
        } else {
            slotPxs = context.resources.displayMetrics.density * DEFAULT_SLOT_DP
        }
    }

    fun roundThumbnailOffsets() {
        synchronized(BlurFrameRenderer.drawLock) {
            var time = 0f
            for (segment in vidThumbnails) {
                segment.widthPx = ProjectUtils.timeToPx(time + segment.duration).roundToInt() - ProjectUtils.timeToPx(time).roundToInt()
                segment.time = time
                time += segment.duration
            }
        }
    }

    /**
     * Lays the thumbnails out as the kept video: each stands at its slot's kept start and is as long (and as
     * wide) as the part of its slot that the cuts keep; those that show video are marked, a slot cut whole has none.
     */
    fun updateThumbnailPositions() {
        val ranges = playerController?.player?.timeRanges ?: emptyList<Any>()
        fun kept(seconds: Float) = seconds - ranges.sumOf { val r = it as TrimRange; (seconds * 1E06f).toLong().coerceIn(r.startUs, r.endUs) - r.startUs } / 1E06f
        synchronized(BlurFrameRenderer.drawLock) {
            for ((i, segment) in vidThumbnails.withIndex()) {
                segment.time = kept(i * slotTime)
                segment.duration = kept((i + 1) * slotTime) - segment.time
                segment.position = if (segment.duration > 0) i else -1
            }
        }
        roundThumbnailOffsets()
    }

    // ---- sound clips ----

    fun recomputeAll() {
        if (voiceTrack.sourceInfo != null) voiceTrack.updateSampleCount()
        if (musicTrack.sourceInfo != null) musicTrack.updateSampleCount()
        voiceTrack.updateTotalLength()
        musicTrack.updateTotalLength()
    }

    fun refreshTracks() {
        ProjectUtils.setReelSources(voiceTrack.sourceFilters, musicTrack.sourceFilters)
        voiceTrack.updateActiveFilters()
        musicTrack.updateActiveFilters()
        recomputeAll()
    }

    /** Drops the video's track set when its clip is gone. */
    fun clearInvalidSoundSet() {
        val set = trackSet ?: return
        val sources = set.sources
        if (sources is AudioClip && !soundFiles.contains(sources)) trackSet = null
        if (sources is List<*> && sources.any { it is AudioClip && !soundFiles.contains(it) }) trackSet = null
    }

    /** Removes the clips that no lane uses any more, with their gain caches. */
    fun deleteUnusedSounds() {
        synchronized(soundFiles) {
            val it = soundFiles.iterator()
            while (it.hasNext()) {
                val clip = it.next()
                if (!voiceTrack.sourceFilters.contains(clip) && !musicTrack.sourceFilters.contains(clip)) {
                    it.remove()
                    if (clip.path != null) clip.cacheFile(context).delete()
                }
            }
        }
    }

    fun addSoundToTrack(track: FilterTimeline, clip: AudioClip) {
        synchronized(soundFiles) {
            if (!soundFiles.contains(clip)) soundFiles.add(clip)
        }
        track.sourceFilters.add(clip)
        saveChanges = true
        refreshTracks()
    }

    /** Adds the chosen songs to the lane trackToUpdate. */
    fun addSelectedSongs(items: List<*>) {
        val track = if (trackToUpdate == 0) voiceTrack else musicTrack
        for (item in items) {
            val clip = toClip(item) ?: continue
            addSoundToTrack(track, clip)
        }
    }

    /** Adds the clips not yet known and returns how many of the items are usable clips. */
    suspend fun processSoundFiles(items: List<*>?): Int = withContext(Dispatchers.IO) {
        synchronized(soundFiles) {
            var usable = 0
            if (items != null) {
                for (item in items) {
                    val clip = toClip(item) ?: continue
                    usable++
                    if (soundFiles.none { it.path == clip.path }) soundFiles.add(clip)
                }
            }
            usable
        }
    }

    /**
     * The audio files of the picked uris: readable files are used where they are, the others are
     * copied into the project (CopyMediaTask, progress on selectedTrack).
     */
    suspend fun filterExistingFiles(uris: List<*>?): ArrayList<AudioItem> {
        val media = ArrayList<AudioItem>()
        val selected = ArrayList<Uri>()
        if (uris != null) for (item in uris) if (item is Uri) selected.add(item)
        withContext(Dispatchers.IO) { CopyMediaTask(selected, media, this@EditorViewModel).execute() }
        return media
    }

    /** Copies (or resolves) a recording or picked file into the project's media folder. */
    suspend fun loadFromUri(uri: Uri?): AudioItem? {
        if (uri == null) return null
        val dir = File(context.filesDir, "currProj/media")
        if (!dir.exists()) dir.mkdirs()
        return MediaImporter(context).copy(uri, dir)
    }

    /** Reads the saved session and returns the clips of lane trackToUpdate. */
    suspend fun collectSoundFiles(bundle: Bundle?): ArrayList<AudioClip> = withContext(Dispatchers.IO) {
        val b = bundle ?: MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(context))
        val result = ArrayList<AudioClip>()
        if (b != null) {
            @Suppress("UNCHECKED_CAST")
            result.addAll(ProjectUtils.collectSoundFiles(trackToUpdate, b, soundFiles) as ArrayList<AudioClip>)
        }
        result
    }

    private fun toClip(item: Any?): AudioClip? = when (item) {
        is AudioClip -> item
        is AudioItem -> soundFiles.firstOrNull { it.path == item.path } ?: AudioClip().also { it.path = item.path; it.displayName = item.title }
        is MediaItem -> AudioClip().also { it.path = item.filePath; it.displayName = item.title }
        is Uri -> item.path?.takeIf { item.scheme == "file" }?.let { p -> AudioClip().also { it.path = p; it.displayName = File(p).nameWithoutExtension } }
        else -> null
    }

    /** Blocks until the running gain-cache jobs have finished. */
    fun waitForPending() {
        val jobs = synchronized(pendingJobs) { ArrayList(pendingJobs) }
        if (jobs.isEmpty()) return
        runBlocking { jobs.joinAll() }
        synchronized(pendingJobs) { pendingJobs.removeAll(jobs.toSet()) }
    }

    // ---- session ----

    /** Writes the gain caches of the clips that have gains. */
    fun saveChanges() {
        val clips = synchronized(soundFiles) { ArrayList(soundFiles) }
        for (clip in clips) {
            if (clip.channelOffsets != null && clip.path != null) startSoundTask(this, clip)
        }
    }

    /** Serialises the editor to currProj/session.txt. */
    fun saveState() {
        val b = Bundle()
        b.putFloat("slotPxs", slotPxs)
        b.putFloat("slotTime", slotTime)
        b.putFloat("blurRadius", blurRadius)
        b.putFloat("markerPos", markerPos)
        b.putInt("previewWidth", previewRect.width().toInt())
        b.putInt("previewHeight", previewRect.height().toInt())
        b.putInt("scaleType", scaleType)
        b.putInt("distortMode", distortMode)
        playerController?.player?.let { b.putInt("fgVideoChunkId", it.sourceId) }
        val project = currentProject
        if (project != null) {
            b.putString("currProject", listOf(project.id.toString(), project.title, project.size,
                project.thumbnail, project.path, project.date.toString()).joinToString("@%~#"))
        }
        b.putBoolean("audioBelongsToVideo", audioBelongsToVideo)
        b.putBoolean("saveChanges", saveChanges)
        b.putInt("gainStep", gainStep)
        b.putInt("trackToUpdate", trackToUpdate)
        b.putInt("track1Volume", track1Volume)
        b.putInt("track2Volume", track2Volume)
        b.putInt("zoomLevel", zoomLevel)
        val clips = synchronized(soundFiles) { ArrayList(soundFiles) }
        b.putInt("nSoundFiles", clips.size)
        for ((i, clip) in clips.withIndex()) {
            val sb = StringBuilder()
            sb.append(clip.timestamp).append("@#%").append(clip.enabled).append("@#%").append(clip.path)
                .append("@#%").append(clip.displayName).append("@#%").append(clip.maxQueue)
            if (clip.channelOffsets != null) sb.append("@#%").append(clip.channelOffsetsText())
            b.putString("soundFile$i", sb.toString())
        }
        putLane(b, "nVoiceSFSorted", "voiceSFId", voiceTrack, clips)
        putLane(b, "nMusicSFSorted", "musicSFId", musicTrack, clips)
        b.putString("voiceST", voiceTrack.saveFilters())
        b.putString("musicST", musicTrack.saveFilters())
        videoPath?.let { b.putString("videoPath", it) }
        b.putString("normFactors", com.bumptech.glide.e_2.floatArrayToJson(normFactors))
        b.putString("reelOffsets", com.bumptech.glide.e_2.intArrayToJson(reelOffsets))
        b.putString("videoTrims", videoTrims.entries.joinToString("&") { (key, list) ->
            key.toString() + ":" + list.joinToString("$") })
        b.putInt("bgColor", bgColor)
        b.putString("videoFramesRectF", com.bumptech.glide.e_2.rectToString(videoRect))
        b.putBoolean("fgVideoHasEdgeFade", fgVideoHasEdgeFade)
        // Regions, each in Shape.toString() form (one value a line), separated by a "@@@" line.
        b.putString("paths", globalPaths.joinToString(PATHS_SEPARATOR) { it.toString() })
        // The render settings, which the render worker reads back (ProjectUtils.restoreState) when its process is new.
        val settings = arrayListOf(AppConfig.frameRate.toString(), AppConfig.videoHeight.toString(), AppConfig.videoWidth.toString(),
            AppConfig.mediaType, AppConfig.fileName, AppConfig.fileExtension, AppConfig.filePrefix, AppConfig.flagA.toString(),
            AppConfig.countA.toString(), AppConfig.flagB.toString(), AppConfig.sampleRate.toString(), AppConfig.maxDimension.toString(),
            AppConfig.countB.toString())
        val settingsBytes = java.io.ByteArrayOutputStream()
        java.io.ObjectOutputStream(settingsBytes).use { it.writeObject(settings) }
        b.putString("videoSettings", android.util.Base64.encodeToString(settingsBytes.toByteArray(), 0))
        try {
            val file = MediaFileUtils.getSessionFile(context)
            file.parentFile?.mkdirs()
            file.writeText(MediaFileUtils.bundleToJson(b).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun putLane(b: Bundle, countKey: String, prefix: String, track: FilterTimeline, clips: List<AudioClip>) {
        b.putInt(countKey, track.sourceFilters.size)
        for ((i, clip) in track.sourceFilters.withIndex()) b.putInt(prefix + i, clips.indexOf(clip))
    }

    /** Restores a saved session into this view model and the statics; returns what was read. */
    fun restoreState(bundle: Bundle): SessionData {
        val data = ProjectUtils.restoreState(this, context, bundle, false)
        slotPxs = data.slotPxs
        slotTime = data.slotTime
        blurRadius = data.blurRadius
        markerPos = data.markerPos
        if (data.previewWidth > 0 && data.previewHeight > 0) {
            previewRect.set(0f, 0f, data.previewWidth.toFloat(), data.previewHeight.toFloat())
        }
        audioBelongsToVideo = data.audioBelongsToVideo
        saveChanges = data.saveChanges
        gainStep = data.gainsStep
        trackToUpdate = data.nReelToUpdate
        track1Volume = data.track1Volume
        track2Volume = data.track2Volume
        zoomLevel = data.zoomLevel
        data.normFactors?.let { normFactors = it }
        data.reelOffsets?.let { reelOffsets = it }
        @Suppress("UNCHECKED_CAST")
        videoTrims = data.videoTrims as HashMap<Int, List<TrimRange>>
        scaleType = data.scaleType
        bgColor = data.bgColor
        distortMode = data.distortMode
        fgVideoHasEdgeFade = data.fgVideoHasEdgeFade
        if (data.videoFramesRectF != null && !data.videoFramesRectF.isEmpty) videoRect.set(data.videoFramesRectF)
        synchronized(soundFiles) {
            soundFiles.clear()
            for (clip in data.soundFiles) soundFiles.add(clip as AudioClip)
        }
        voiceTrack = data.voiceTrack
        musicTrack = data.musicTrack
        currentProject = data.currProject
        videoPath = data.videoPath
        val paths = bundle.getString("paths", "")
        globalPaths.clear()
        if (!paths.isNullOrEmpty()) ProjectUtils.parseRegions(context, paths, globalPaths)
        return data
    }

    override fun onCleared() {
        super.onCleared()
        voiceTrack.release()
        musicTrack.release()
        subjectState?.release()
    }

    /** A cut part of the video between two kept ranges, in microseconds. */
    class CutRange(@JvmField val start: Long, @JvmField val end: Long)

    companion object {
        private const val DEFAULT_SLOT_DP = 60f

        /** Separator of the regions in the session's "paths" value. */
        const val PATHS_SEPARATOR = "\n@@@\n"

        /** Unsaved changes in the project. */
        @JvmField var saveChanges = false
        /** The render produced changes: go back to the editor. */
        @JvmField var hasChanges = false
        /** Lane that the next picked or recorded sound goes to (0 voice, 1 music). */
        @JvmField var trackToUpdate = 0
        /** The video's own audio is the voice lane. */
        @JvmField var audioBelongsToVideo = true
        /** Lane volumes in percent (10..200). */
        @JvmField var track1Volume = 100
        @JvmField var track2Volume = 100
        /** Timeline zoom level (0..4). */
        @JvmField var zoomLevel = 2
        /** Playhead marker on the thumbnails strip (px). */
        @JvmField var markerPos = 0f
        /** Pixels and seconds per timeline slot. */
        @JvmField var slotPxs = 120f
        @JvmField var slotTime = 1f
        /** Native per-lane offsets and lane count for seekAudioSample. */
        @JvmField var reelOffsets = IntArray(2)
        @JvmField var trackCount = 2
        /** Normalisation factors from/to the native mixer. */
        @JvmField var normFactors = floatArrayOf(1f, 1f)
        /** Frames per point of the clips' gain arrays. */
        @JvmField var gainStep = 4
        /** Cuts of the video per chunk (source ranges the player skips). */
        @JvmField var videoTrims: HashMap<Int, List<TrimRange>> = HashMap()
        /** Background colour of the "colour" background mode and colour behind the video rect. */
        @JvmField var bgColor = -16777216
        @JvmField var canvasColor = -14671840
        /** Blur radius, style (distortion) and edge fade of the project. */
        @JvmField var blurRadius = 25f
        @JvmField var distortMode = 0
        @JvmField var fgVideoHasEdgeFade = false
        @JvmField var scaleType = 0
        @JvmField var showCutMarks = true
        /** Minimum hit size (px) of handles and markers. */
        @JvmField var defaultBlurTime = 48f
        /** Reference size of a shape drawn by Shape.draw. */
        @JvmField var defaultSubjectSize = 200f
        @JvmField var touchRadius = 48f
        @JvmField var pendingCheck = false
        @JvmField var softInputPending = false
        @JvmField var waveformActive = false
        @JvmField var displayScale = 1f
        @JvmField var scale = 1f
        @JvmField val canvasRect = RectF()
        @JvmField val previewRect = RectF()
        @JvmField val displayRect: RectF = canvasRect // the video's rect on screen: one rect under two names
        @JvmField val videoRect: RectF = app.blur.BlurFrameRenderer.normRect // the video frame's normalized rect: one rect under two names
        @JvmField val clipRect = RectF()
        @JvmField val editBounds = RectF()
        @JvmField val selectionRect = RectF()
        @JvmField val videoBounds = RectF()

        /** Marker and handle bitmaps, loaded by DrawableLoaderAction. */
        lateinit var topMarkerBmp: Bitmap
        lateinit var bottomMarkerBmp: Bitmap
        lateinit var moveBmp: Bitmap
        lateinit var resizeBmp: Bitmap
        lateinit var rotatorBmp: Bitmap
        lateinit var rotatorBmpBlack: Bitmap
        lateinit var handleBmp: Bitmap

        /** Writes a clip's gain array to its cache file, off the main thread. */
        @JvmStatic
        fun startSoundTask(vm: EditorViewModel, clip: AudioClip) {
            val job = vm.viewModelScope.launch(Dispatchers.IO) {
                MultiAction(clip, 1, vm).invoke()
            }
            synchronized(vm.pendingJobs) {
                vm.pendingJobs.removeAll { it.isCompleted }
                vm.pendingJobs.add(job)
            }
        }

        @JvmStatic
        fun thumbnailAt(position: Int, thumbnails: List<ThumbnailSegment>): ThumbnailSegment =
            thumbnails[position.coerceIn(0, thumbnails.size - 1)]
    }
}
