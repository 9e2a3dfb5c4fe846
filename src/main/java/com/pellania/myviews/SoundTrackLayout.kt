package com.pellania.myviews

import android.content.Context
import android.media.AudioTrack
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.lifecycle.lifecycleScope
import app.audio.AudioClip
import app.audio.AudioPlayer
import app.audio.FilterTimeline
import app.audio.PlaybackHost
import app.audio.RenderSettingsLoader
import app.audio.TrackSet
import app.blur.BlurAttrIds
import app.blur.ScreenUtils
import app.export.BaseFragment
import com.bumptech.glide.e_2
import com.pellania.audio.MarkerView
import com.pellania.audio.RawAudioInfo
import com.pellania.audio.WaveformView
import com.pellania.calrodor.AudioEditor
import com.pellania.calrodor.EditAudioFragment
import com.pellania.calrodor.MainActivity
import filters.AttenuatorFilter
import filters.FadeInFilter
import filters.FadeOutFilter
import filters.Filter
import filters.SilenceFilter
import filters.SmoothAttenuatorFilter
import filters.SplitFilter
import gestures.RulerPositionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.editor.MultiAction
import app.editor.SoundTrackListener
import app.editor.TrackCallback
import java.io.Serializable

class SoundTrackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PlaybackHost,
    RenderSettingsLoader {
    private var autoScrollStart = 0L
    private var savedPlayback = 0
    private var savedStart = 0
    private var savedEnd = 0
    private var savedScroll = 0
    private var savedExtraOffset = 0
    private var zoomPlaybackPosition = -1
    private var zoomExtraOffsetSamples = 0
    private var zoomCenterOffset = 0
    private var savedTrimOffsetStart = 0
    private var savedTrimOffsetEnd = 0
    private var savedExtraOffsetSamples = 0
    private var commonEventsListener: SoundTrackListener? = null
    private var playingEventsListener: MultiAction? = null
    private var playbackListener: TrackCallback? = null
    private var compositionJob: Job? = null
    private var recomposing = false
    private var redrawPlayback = false
    var splitting = false
    var tappedOrLongPressed = false
    var waveformReady = false
    var touchingPlaybackBall = false
    private var scrollerRunning = false
    private var touchX = 0f
    lateinit var waveform: WaveformView
    lateinit var progress: ProgressCircle
    lateinit var envolvente: Envolvente
    lateinit var startMarker: MarkerView
    lateinit var endMarker: MarkerView
    private var settingSoundTrack = false
    private var playheadVisible = false
    private var followingPlayhead = false
    private var scrollAnimating = false
    private var autoScrollDistance = 0
    private var autoScrollStartPosition = 0
    private var playbackStarter = -1f
    var autoScrollEnabled = true
    private val fingerTouchListener = RulerPositionAdapter(this, 1)
    private lateinit var activity: MainActivity
    private var density = 0f
    private lateinit var mScroller: OverScroller

    var soundTrack: FilterTimeline? = null
        set(value) {
            field = value
            if (value != null && !settingSoundTrack) {
                if (value.composedFile != null) {
                    e_2.fadeIn(progress)
                    waveform.post { initViews(true, false) }
                } else {
                    e_2.fadeIn(progress)
                    composeSoundFile()
                    refreshSoundTrack()
                    waveform.post {
                        fragment?.lifecycleScope?.launch {
                            recomputeTrims()
                            initViews(true, false)
                        }
                    }
                }
                waveform.setNReel(value.reel)
            }
        }

    var zoomLevel: Int
        get() = soundTrack!!.zoomLevel
        set(level) {
            val track = soundTrack ?: return
            zoomExtraOffsetSamples = track.pxToSample(track.extraOffset)
            track.zoomLevel = level
            if (waveform.mZoomLevel != level) {
                waveform.setZoomLevel(level)
                track.applyFilters()
                track.extraOffset = track.sampleToPx(zoomExtraOffsetSamples)
                updateTrimFilterTotals()
                redrawWaveformFilters()
                if (track.reel == 0 && !track.isPlaying) {
                    val maxPx = track.maxPx
                    track.playback = track.sampleToPx(zoomPlaybackPosition)
                    waveform.setPlayback(track.playback)
                    if (track.reel == 0) {
                        track.offset = track.playback - zoomCenterOffset
                        if (track.offset > maxPx) {
                            track.offset = maxPx
                        } else if (track.offset < 0) {
                            track.offset = 0
                        }
                    } else {
                        track.extraOffset = track.playback - zoomCenterOffset
                        if (track.extraOffset > maxPx) {
                            track.extraOffset = maxPx
                        } else if (track.extraOffset < 0) {
                            track.extraOffset = 0
                        }
                    }
                    if (track.selectedFilter != null) {
                        track.startPx = track.sampleToPx(savedTrimOffsetStart)
                        track.endPx = track.sampleToPx(savedTrimOffsetEnd)
                    }
                }
                updateZoomBounds()
                updateEnvelopePath()
                refreshPlaybackView()
            }
        }

    val nReel: Int
        get() = soundTrack!!.reel

    val endSample: Int
        get() = soundTrack!!.pxToSample(soundTrack!!.endPx + 2)

    var extraOffsetInSamples: Int
        get() = soundTrack!!.pxToSample(soundTrack!!.extraOffset)
        set(samples) {
            setExtraOffset(soundTrack!!.sampleToPx(samples))
        }

    val masterStartMarkerSeconds: Float
        get() {
            val track = soundTrack!!
            return track.pxToSeconds(track.startPx - track.extraOffset)
        }

    val startMakerSeconds: Float
        get() = soundTrack!!.pxToSeconds(soundTrack!!.startPx)

    val startSample: Int
        get() {
            val track = soundTrack!!
            val seconds = track.pxToSeconds(track.startPx)
            return (seconds * track.composedFile!!.sampleRate).toInt()
        }

    var playbackTime: Float
        get() {
            val track = soundTrack
            if (track != null) {
                return track.pxToSeconds(track.playback)
            }
            return 0f
        }
        set(seconds) {
            val track = soundTrack
            if (track != null && track.composedFile != null) {
                val px = track.secondsToPx(seconds)
                val start = if (activity.hasVideo()) soundTrack!!.startPx else 0
                setPlaybackPosition(start + px, false)
                refreshPlaybackView()
            }
        }

    private val fragment: BaseFragment?
        get() = activity.currentFragment

    // One clip spanning all sound files of the track
    private val composedSoundFile: AudioClip
        get() {
            val track = soundTrack!!
            var totalSamples = 0
            for (file in track.soundFiles) {
                file.ensureInfo()
                totalSamples += file.info!!.nSamples
            }
            val nSamples = e_2.alignTo1024(totalSamples)
            val info = RawAudioInfo(track.soundFiles[0].info!!)
            info.nSamples = nSamples
            val composed = AudioClip(info)
            composed.channels = track.soundFiles.last().channels
            val soundFiles = soundTrack!!.soundFiles
            var totalSize = 0
            for (file in soundFiles) {
                totalSize += file.size
            }
            @Suppress("UNUSED_VARIABLE")
            val sizeInKb = e_2.alignTo1024(totalSize) / 1024 / soundFiles.last().channels
            return composed
        }

    private val startAndEndSampleFromMarkers: Pair<Int, Int>
        get() {
            val track = soundTrack!!
            val trimmed = track.trimmedBefore(track.startPx)
            val start = track.pxToSample(track.startPx) - trimmed
            val end = track.pxToSample(track.endPx) - trimmed
            return Pair(start, end)
        }

    init {
        if (!isInEditMode) {
            activity = context as MainActivity
            val metrics = DisplayMetrics()
            e_2.getActivityDisplay(activity).getRealMetrics(metrics)
            density = metrics.density
            mScroller = OverScroller(activity)
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(2131558655, this)
            waveform = findViewById(2131362996)
            progress = findViewById(2131362729)
            envolvente = findViewById(2131362230)
            startMarker = findViewById(2131362873)
            endMarker = findViewById(2131362226)
            e_2.hideView(progress)
            waveform.setListener(this)
            if (attrs != null) {
                val styleAttrs = activity.theme.obtainStyledAttributes(attrs, BlurAttrIds.styleAttrIds, 0, 0)
                try {
                    val backgroundColor = styleAttrs.getColor(0, -16112595)
                    waveform.setBackgroundColor(backgroundColor)
                } finally {
                    styleAttrs.recycle()
                }
            }
        }
    }

    fun removeFilter(filter: Filter) {
        clearWaveformFilters()
        soundTrack!!.filters.remove(filter)
        releaseFilter(filter)
        soundTrack!!.sortFilters()
        if (filter is SilenceFilter) {
            waveform.heights = null
            waveform.baseHeights = null
            waveform.recomputeHeights()
            updateTrimFilterTotals()
            soundTrack!!.updateTrimFilters()
            soundTrack!!.applyFilters()
        } else if (filter is SplitFilter) {
            refreshSoundTrack()
        }
        redrawWaveformFilters()
        updateZoomBounds()
        updateEnvelopePath()
        refreshPlaybackView()
    }

    fun launchInFragment(block: () -> Unit) {
        val fragment = fragment
        if (fragment != null) {
            fragment.lifecycleScope.launch { block() }
        }
    }

    suspend fun setTracksFromChunk(chunk: TrackSet, addLeadingSplit: Boolean): Serializable {
        var newChunk = chunk
        val track = if (activity.viewModel.track1.isLoaded()) activity.viewModel.track2 else activity.viewModel.track1
        val other = if (activity.viewModel.track1.isLoaded()) activity.viewModel.track1 else activity.viewModel.track2
        val splitSamples = e_2.alignTo1024(other.pxToSample(other.playback))
        settingSoundTrack = true
        soundTrack = track
        settingSoundTrack = false
        if (splitSamples != 0 && addLeadingSplit) {
            val split = SplitFilter(0, splitSamples)
            val filters = ArrayList(newChunk.filters)
            filters.add(0, split)
            newChunk = TrackSet(newChunk.soundFiles, filters)
        }
        val current = soundTrack!!
        current.soundFiles.clear()
        current.filters.clear()
        current.soundFiles.addAll(newChunk.soundFiles)
        current.filters.addAll(newChunk.filters)
        current.sortFilters()
        composeSoundFile()
        recomputeTrims()
        return Pair(TrackSet(emptyList(), emptyList<Filter>().toMutableList()), newChunk)
    }

    fun scrollToPosition(seconds: Float) {
        val track = soundTrack!!
        setPlaybackPosition(track.secondsToPx(seconds), false)
        refreshPlaybackView()
    }

    fun scrollByDelta(delta: Float) {
        val track = soundTrack ?: return
        setPlaybackPosition((track.startPx + delta).toInt(), false)
        refreshPlaybackView()
    }

    fun commitSelectedFilter(): ArrayList<Filter> {
        val track = soundTrack!!
        val selected = track.selectedFilter ?: return ArrayList()
        if (selected is SplitFilter) {
            if (selected.splitLength() == 0) {
                detachFilter(selected)
                track.clearSelectionRange()
                refreshSoundTrack()
                splitting = false
                track.selectedFilter = null
                return ArrayList()
            }
            val list = track.commitFilter(selected, false)
            list.remove(selected)
            val current = track.selectedFilter!!
            var merged: Filter? = null
            // Joins the split with another split that starts at the same sample
            for (other in track.sortedFilters) {
                if (other !is SplitFilter || other === current) continue
                val start = other.start
                if (start != current.start) continue
                val end = current.duration() + (other.duration() + start)
                val newSplit = SplitFilter(start, end)
                merged = newSplit
                val source = current.source ?: current
                current.source = null
                track.filters.remove(current)
                val children = current.children
                newSplit.children = children
                if (children != null) {
                    for (child in children) {
                        child.parent = newSplit
                    }
                }
                current.children = null
                other.replacement = newSplit
                source.replacement = newSplit
                newSplit.source = other
                newSplit.secondSource = source
                track.filters.add(newSplit)
                break
            }
            refreshSoundTrack()
            if (merged != null) {
                list.add(merged)
            } else {
                list.add(track.selectedFilter!!)
            }
            splitting = false
            track.selectedFilter = null
            return list
        }
        val source = selected.source
        val unchanged = if (source == null) {
            if (track.filters.any { it.cutStart != 0 || it.cutEnd != 0 }) {
                false
            } else {
                when (selected) {
                    is AttenuatorFilter -> selected.level == 1.0f
                    is SmoothAttenuatorFilter -> selected.level == 1.0f && selected.edgeLevel == 1.0f
                    is FadeInFilter -> selected.startLevel == 1.0f && selected.endLevel == 1.0f
                    is FadeOutFilter -> selected.startLevel == 1.0f && selected.endLevel == 1.0f
                    else -> false
                }
            }
        } else {
            selected.sameAs(source)
        }
        if (unchanged) {
            cancelSelectedFilter()
            return ArrayList()
        }
        val list = track.commitFilter(track.selectedFilter!!, false)
        updateEnvelopePath()
        clearEnvolventeSelection()
        track.selectedFilter = null
        return list
    }

    fun setSelectedEnvelopeValue(value: Float, isEdge: Boolean) {
        val filter = soundTrack!!.selectedFilter as? SmoothAttenuatorFilter
        if (filter != null) {
            if (isEdge) {
                filter.edgeLevel = value
            } else {
                filter.level = value
            }
            waveform.restoreHeights(filter)
            waveform.applyFilter(filter)
            updateEnvelopePath()
            waveform.invalidate()
        }
    }

    fun refreshSoundTrack() {
        val track = soundTrack!!
        track.sortFilters()
        val splitTotal = track.splitTotal()
        val composed = track.composedFile
        if (composed != null) {
            composed.endSample = composed.numSamples - track.trimOffset + splitTotal
        }
        if (composed != null) {
            composed.loopEnd = composed.numSamples + splitTotal
        }
        track.applyFilters()
        track.sampleToPx(splitTotal)
        track.updateSplits()
        waveform.rebuildHeights(soundTrack!!.sortedFilters)
        updateZoomBounds()
        commonEventsListener?.onTrackRefresh()
        redrawPlayback = true
        updateEnvelopePath()
        refreshPlaybackView()
    }

    fun initViews(notifyTrack: Boolean, silent: Boolean) {
        progress.clearAnimation()
        e_2.hideView(progress)
        e_2.showView(envolvente)
        envolvente.setOnFingerTouchListener(fingerTouchListener)
        envolvente.gestureDetector = RulerPositionAdapter(activity, envolvente.gestureListener)
        e_2.hideView(startMarker)
        e_2.hideView(endMarker)
        e_2.fadeIn(waveform)
        startMarker.setListener(this)
        endMarker.setListener(this)
        waveform.setPlayback(soundTrack!!.playback)
        envolvente.post { updateEnvelopePath() }
        waveformReady = true
        val listener = commonEventsListener
        if (listener != null && !silent) {
            if (notifyTrack) {
                listener.onSoundTrackSet(soundTrack!!)
            }
            commonEventsListener!!.onWaveformReady(nReel)
        }
    }

    suspend fun processChunk(chunk: TrackSet): Any? {
        var result: Any? = null
        var ready = false
        withContext(Dispatchers.Default) {
            result = setTracksFromChunk(chunk, true)
            ready = true
        }
        if (ready) {
            initViews(false, true)
        }
        return result
    }

    fun startPlayback(seconds: Float) {
        playbackStarter = seconds
        val track = soundTrack!!
        var px = track.secondsToPx(seconds)
        if (px > track.maxPx && !AudioEditor.unlimitedPlayback) {
            px = track.maxPx
        }
        track.playStart = track.pxToMs(px)
        if (px < track.startPx) {
            track.pxToMs(track.startPx)
        } else if (px > track.endPx) {
            track.pxToMs(track.maxPx)
        } else {
            track.pxToMs(track.endPx)
        }
        setPlaybackPosition(track.secondsToPx(seconds), false)
        synchronized(this) {
            if (!track.isPlaying) {
                val player = track.player ?: return
                player.onCompletion = { refreshPlaybackView() }
                track.startPlayback(track.playStart) { refreshPlaybackView() }
                return
            }
            track.stopPlayback()
        }
    }

    fun addFilterAt(filter: Filter, samplePosition: Int) {
        val copy = filter.duplicate()
        val track = soundTrack!!
        track.filters.add(copy)
        track.selectedFilter = copy
        filter.replacement = copy
        copy.source = filter
        val trimmed = track.trimmedBefore(track.sampleToPx(samplePosition))
        if (copy is SplitFilter) {
            track.startPx = track.sampleToPx(track.selectedFilter!!.start + trimmed)
            track.endPx = track.sampleToPx(track.selectedFilter!!.end + trimmed)
            track.selectionSample = track.selectedFilter!!.start
            splitting = true
            refreshSoundTrack()
        } else {
            track.sortFilters()
            updateEnvelopePath()
            envolvente.isSelected = true
            track.startPx = track.sampleToPx(track.selectedFilter!!.start + trimmed)
            track.endPx = track.sampleToPx(track.selectedFilter!!.end + trimmed)
            val selected = track.selectedFilter!!
            track.selectionSample = (trimmed * 2 + selected.start + selected.end) / 2
            track.focusFilter(track.selectedFilter!!)
        }
        computeSelectionBounds()
    }

    fun restoreWaveformHeights() {
        val waveform = waveform
        if (waveform.rawAmplitudes != null) {
            if (waveform.baseHeights == null) {
                waveform.computeBaseHeights(waveform.currentZoom)
            }
            if (waveform.baseHeights != null) {
                if (waveform.heights == null) {
                    waveform.heights = FloatArray(waveform.frameCount)
                }
                val frameCount = waveform.frameCount
                for (i in 0 until frameCount) {
                    waveform.heights!![i] = waveform.baseHeights!![i]
                }
            }
        }
        for (filter in soundTrack!!.sortedFilters) {
            if (filter !is SilenceFilter) {
                this.waveform.applyFilter(filter)
            }
        }
    }

    fun clearListeners() {
        commonEventsListener = null
        playbackListener = null
        playingEventsListener = null
        envolvente.setOnFingerTouchListener(null)
    }

    fun clearEnvolventeSelection() {
        envolvente.points = null
        envolvente.invalidate()
        envolvente.isSelected = false
    }

    fun detachFilter(filter: Filter) {
        filter.source?.replacement = null
        filter.secondSource?.replacement = null
        waveform.restoreHeights(filter)
        soundTrack!!.filters.remove(filter)
    }

    fun releaseFilter(filter: Filter) {
        if (filter.children != null) {
            val children = ArrayList(filter.children!!)
            for (child in children) {
                child.parent = null
                child.cutStart = 0
                child.cutEnd = 0
            }
            children.clear()
        }
        val length = filter.end - filter.start
        if (filter is SilenceFilter) {
            // Filters after a removed trim move back to their original place
            for (other in soundTrack!!.sortedFilters) {
                if (other === filter) continue
                if (other is SplitFilter) {
                    if (other === filter.adjacentSplit) {
                        other.start += length
                        other.end += length
                        filter.adjacentSplit = null
                        continue
                    }
                    val start = other.start
                    if (start > filter.start) {
                        other.start = start + length
                        other.end += length
                    }
                    continue
                }
                val start = other.start
                if (start >= filter.start) {
                    other.start = start + length
                    other.end += length
                }
            }
        }
        filter.source?.replacement = null
        filter.secondSource?.replacement = null
        soundTrack!!.applyFilters()
    }

    fun resetWaveform() {
        e_2.hideView(envolvente)
        waveform.heights = null
        waveform.rawAmplitudes = null
        waveform.baseHeights = null
        waveform.scaledHeights = null
        waveform.invalidate()
        waveformReady = false
    }

    fun clearWaveformFilters() {
        for (filter in soundTrack!!.sortedFilters) {
            if (filter !is SilenceFilter) {
                waveform.restoreHeights(filter)
            }
        }
    }

    fun setPlaybackPosition(px: Int, clamp: Boolean) {
        val track = soundTrack!!
        if (clamp) {
            val maxPx = track.maxPx
            track.playback = if (px > maxPx) maxPx else px
        } else {
            track.playback = px
        }
        waveform.setPlayback(track.playback)
        redrawPlayback = true
    }

    fun composeSoundFile() {
        val composed = composedSoundFile
        val track = soundTrack!!
        track.composedFile = composed
        track.player = AudioPlayer(activity, composed)
        val limit = track.composedFile!!.numSamples + track.composedFile!!.sampleRate
        // Drops filters that lie beyond the composed audio
        for (filter in track.sortedFilters) {
            val inside = if (filter is SplitFilter) filter.start <= limit else filter.start <= limit && filter.end <= limit
            if (inside) continue
            val filters = track.filters
            for (i in filters.size - 1 downTo 0) {
                val other = filters[i]
                if (other.parent === filter) {
                    filters.removeAt(i)
                    other.parent = null
                } else if (other.replacement === filter) {
                    filters.removeAt(i)
                    other.replacement = null
                }
            }
            filters.remove(filter)
        }
        track.sortFilters()
        AudioEditor.saveTrackState(track)
    }

    fun createSelection(): Boolean {
        val track = soundTrack!!
        for (filter in track.sortedFilters) {
            if (filter is SmoothAttenuatorFilter) {
                filter.savedRampIn = filter.rampIn
                filter.savedRampOut = filter.rampOut
            }
        }
        var result = 0
        val left = track.leftPx()
        val visible = track.contentEndPx() - left
        val width = waveform.width
        var center = (if (visible > width) width else visible) / 2 + left
        val playback = if (track.playback <= track.maxPx) track.playback else track.maxPx
        val sample = track.pxToSample(playback)
        if (playback >= left + 1 && playback <= waveform.measuredWidth + left) {
            val filter = track.findFilterAt(playback)
            if (filter != null) {
                addFilterAt(filter, sample)
            } else {
                result = 1
            }
            if (track.selectedFilter == null) {
                track.startPx = playback
                track.endPx = playback
                track.selectionSample = sample
            }
        } else {
            val visibleWidth = waveform.width
            val contentWidth = track.contentEndPx() - left
            var step = (if (visibleWidth > contentWidth) contentWidth else visibleWidth) / 8
            var filter = track.findFilterAt(center)
            if (filter != null) {
                var candidate = center + step
                if (track.findFilterAt(candidate) != null) {
                    candidate = center - step
                    if (track.findFilterAt(candidate) == null) {
                        center = candidate
                        filter = null
                    }
                } else {
                    center = candidate
                    filter = null
                }
            }
            if (filter != null) {
                addFilterAt(filter, sample)
            } else {
                if (track.findFilterAt(center - step) == null && track.findFilterAt(center + step) == null) {
                    result = step
                } else {
                    step /= 4
                    if (track.findFilterAt(center - step) == null && track.findFilterAt(center + step) == null) {
                        result = step
                    }
                }
                track.startPx = center - result
                track.endPx = result + center
                track.selectionSample = track.pxToSample(center)
                result = 1
            }
        }
        e_2.showView(startMarker)
        e_2.showView(endMarker)
        waveform.setShowBorders(true)
        refreshPlaybackView()
        return result != 0
    }

    fun updateFling() {
        if (mScroller.computeScrollOffset()) {
            val currX = mScroller.currX
            val track = soundTrack!!
            if (track.reel == 0) {
                track.offset = currX
                commonEventsListener?.onTrackScaled(nReel, track.offset)
            } else {
                track.extraOffset = currX - track.offset
                commonEventsListener?.onExtraOffsetChanged(track.pxToSample(track.extraOffset))
            }
            if (clampScroll) {
                if (track.offset < 0) {
                    track.offset = 0
                } else if (track.offset > track.maxPx) {
                    track.offset = track.maxPx
                }
            }
            updateZoomBounds()
            refreshPlaybackView()
            updateEnvelopePath()
            return
        }
        scrollerRunning = false
        commonEventsListener?.onScrollFinished()
        checkPlayheadVisible()
        commonEventsListener?.onFlingFinished()
    }

    fun restartComposition() {
        compositionJob?.cancel()
        recomposing = true
        compositionJob = fragment?.lifecycleScope?.launch {
            recomputeTrims()
            recomposing = false
        }
    }

    fun beginScrollFling() {
        val track = soundTrack!!
        autoScrollStartPosition = track.playback
        var target = track.leftPx() + waveform.width / 2
        if (target > track.maxPx) {
            target = track.maxPx
        }
        val start: Int
        if (track.playback >= target - 3) {
            start = track.playback
        } else {
            start = track.playback
            target = track.leftPx()
        }
        autoScrollDistance = start - target
        autoScrollStart = System.currentTimeMillis()
        scrollAnimating = true
    }

    fun clampPlaybackSample(px: Int): Int {
        val upperBound = if (activity.viewModel.track1.isLoaded()) {
            activity.viewModel.track1.maxPx + soundTrack!!.extraOffset
        } else {
            soundTrack!!.maxPx
        }
        if (px < 0) {
            return 0
        }
        if (px > upperBound) {
            return upperBound
        }
        return px
    }

    fun cutSelectedFilter(reapplySelection: Boolean): ArrayList<Filter> {
        val list = ArrayList<Filter>()
        val track = soundTrack
        if (track != null && track.selectedFilter != null && track.filters.size != 0) {
            val left = track.leftPx()
            val startSample = track.pxToSample(left)
            val endSample = track.pxToSample(waveform.measuredWidth + left)
            for (filter in track.sortedFilters) {
                if (filter is SilenceFilter) continue
                val start = filter.start
                if (startSample > start || start >= endSample) {
                    val end = filter.end
                    if (startSample > end || end >= endSample) continue
                }
                waveform.restoreHeights(filter)
            }
            if (reapplySelection) {
                applySelectionToFilter()
            }
            val cut = track.commitFilter(track.selectedFilter!!, true).last()
            track.filters.remove(cut)
            val start = cut.start
            val end = cut.end
            val trim = SilenceFilter(start, end)
            trim.start = start
            trim.end = end
            trim.mode = cut.mode
            trim.cutStart = cut.cutStart
            trim.cutEnd = cut.cutEnd
            trim.curve = cut.curve
            trim.strength = cut.strength
            trim.replacement = cut.replacement
            trim.source = cut.source
            trim.parent = cut.parent
            trim.children = cut.children
            trim.note = cut.note
            for (other in track.filters) {
                if (other.parent === cut) {
                    other.parent = trim
                }
                if (other.replacement === cut) {
                    cut.source = null
                    other.replacement = null
                    trim.addChild(other)
                }
            }
            cut.children = null
            track.sortFilters()
            clearWaveformFilters()
            val split = insertTrimFilter(trim, true)
            redrawWaveformFilters()
            track.selectedFilter = null
            hideSelection()
            clearEnvolventeSelection()
            if (split != null) {
                list.add(split)
            }
            list.add(trim)
        }
        return list
    }

    fun insertTrimFilter(trim: SilenceFilter, mergeSplits: Boolean): SplitFilter? {
        val length = trim.duration()
        var merged: SplitFilter? = null
        if (mergeSplits) {
            val track = soundTrack!!
            val size = track.sortedFilters.size
            var pair: ArrayList<Filter>? = null
            // Looks for two splits around the trim that become one once the trim is applied
            outer@ for (i in 0 until size) {
                val filter = track.sortedFilters[i]
                if (trim.start == filter.start && filter is SplitFilter) {
                    var j = i + 1
                    var next: Filter? = null
                    while (j < size) {
                        val candidate = track.sortedFilters[j]
                        if (candidate is SplitFilter) {
                            next = candidate
                            break
                        }
                        j++
                    }
                    if (next != null && next.start - filter.start == trim.duration()) {
                        pair = ArrayList()
                        pair.add(filter)
                        pair.add(next)
                        break@outer
                    }
                }
            }
            if (pair != null) {
                val first = pair[0] as SplitFilter
                val second = pair[1] as SplitFilter
                val start = first.start
                val end = second.splitLength() + (first.splitLength() + start)
                val newSplit = SplitFilter(start, end)
                merged = newSplit
                first.replacement = newSplit
                second.replacement = newSplit
                newSplit.source = first
                newSplit.secondSource = second
                pair.clear()
            }
        }
        if (merged != null) {
            soundTrack!!.filters.add(merged)
            soundTrack!!.sortFilters()
        }
        val children = trim.children
        if (children != null) {
            for (child in children) {
                child.parent = trim
            }
        }
        for (filter in soundTrack!!.sortedFilters) {
            if (filter.replacement == null && filter.parent == null) {
                if (filter is SplitFilter) {
                    val start = filter.start
                    if (trim.end == start) {
                        trim.adjacentSplit = filter
                    }
                    if (start > trim.start) {
                        filter.start = start - length
                        filter.end -= length
                    }
                    continue
                }
                val start = filter.start
                if (start >= trim.start) {
                    filter.start = start - length
                    filter.end -= length
                }
            }
        }
        waveform.applyFilter(trim)
        soundTrack!!.filters.add(trim)
        soundTrack!!.sortFilters()
        refreshSoundTrack()
        updateEnvelopePath()
        soundTrack!!.updateTrimFilters()
        soundTrack!!.applyFilters()
        soundTrack!!.startPx = 0
        updateZoomBounds()
        e_2.hideView(startMarker)
        e_2.hideView(endMarker)
        refreshPlaybackView()
        return merged
    }

    fun splitFilterRange(start: Int, end: Int): ArrayList<Filter> {
        val list = commitSelectedFilter()
        val track = soundTrack!!
        val doubledEnd = track.composedFile!!.endSample * 2
        val composedEnd = track.composedFile!!.endSample
        val trimEnd = composedEnd - track.cutBefore(doubledEnd)
        val endTrim = SilenceFilter(end, trimEnd)
        assignFiltersToTrim(endTrim)
        insertTrimFilter(endTrim, false)
        val startTrim = SilenceFilter(0, start)
        assignFiltersToTrim(startTrim)
        insertTrimFilter(startTrim, false)
        redrawWaveformFilters()
        soundTrack!!.updateTrimFilters()
        soundTrack!!.applyFilters()
        list.add(endTrim)
        list.add(startTrim)
        return list
    }

    fun followPlayhead(playbackPx: Int) {
        var target = playbackPx
        var remaining = 0
        if (scrollAnimating) {
            val elapsed = (System.currentTimeMillis() - autoScrollStart) / 1000.0f / 0.8f
            var left = 1.0f - elapsed
            if (left < 0.0f) {
                left = 0.0f
            }
            // smoothstep easing
            val eased = (3 - 2 * left) * (left * left)
            remaining = (autoScrollDistance * eased).toInt()
            if (elapsed >= 1.0f) {
                scrollAnimating = false
            }
            if (remaining < 0) {
                target = autoScrollStartPosition
            }
        }
        val track = soundTrack!!
        val leftPx = track.leftPx()
        val half = waveform.width / 2
        val delta = target - leftPx
        if (track.reel == 0) {
            if (delta > half) {
                track.offset = target - half - remaining
            } else if (delta < 0) {
                track.offset = target - remaining
            }
            commonEventsListener?.onTrackScaled(nReel, track.offset)
        } else {
            if (delta > half) {
                track.extraOffset = target - half - remaining
            } else if (delta < 0) {
                track.extraOffset = target - remaining
            }
        }
        updateEnvelopePath()
    }

    @Synchronized
    fun refreshPlaybackView() {
        val track = soundTrack ?: return
        if (track.isPlaying) {
            val player = track.player!!
            val audioTrack = player.audioTrack!!
            val state = audioTrack.state
            val sampleRate = player.sampleRate
            val frames = if (state == AudioTrack.STATE_INITIALIZED) {
                player.audioTrack!!.playbackHeadPosition + player.startFrame
            } else {
                player.startFrame
            }
            val ms = (1000.0 / sampleRate * frames).toInt()
            val seconds = ms / 1000.0f
            if (seconds >= playbackStarter) {
                track.playback = track.msToPx(ms)
                waveform.setPlayback(track.playback)
                if (track.playSelectionOnly && track.playback >= track.endPx) {
                    commonEventsListener?.onPlaybackReachedEnd()
                }
                playingEventsListener?.invoke(track, seconds)
                if (autoScrollEnabled && activity.isPlaying()) {
                    if (followingPlayhead) {
                        followPlayhead(track.playback)
                    } else {
                        val delta = track.playback - track.leftPx()
                        val width = waveform.width
                        if (delta > width - width / 4 && playheadVisible) {
                            if (activity.isPlaying()) {
                                beginScrollFling()
                            }
                            followingPlayhead = true
                        }
                    }
                }
                commonEventsListener?.onPlaybackPositionChanged(nReel, track.playback)
            }
        }
        if (redrawPlayback) {
            redrawPlayback = false
            commonEventsListener?.onPlaybackPositionChanged(nReel, track.playback)
        }
        if (!clampScroll) {
            layoutMarkers()
        }
        val offset = clampPlaybackSample(track.offset + track.extraOffset)
        waveform.startMarkerPx = track.startPx
        waveform.endMarkerPx = track.endPx
        waveform.offset = offset
        waveform.invalidate()
    }

    fun loadChunkAsync(chunk: TrackSet) {
        val fragment = fragment
        if (fragment != null) {
            fragment.lifecycleScope.launch { processChunk(chunk) }
        }
    }

    fun updateZoomBounds() {
        val track = soundTrack ?: return
        val endBound: Int
        if (track.reel == 0) {
            if (track.selectedFilter == null) {
                track.endPx = track.maxPx
            }
            endBound = track.maxPx
        } else if (activity.hasVideo()) {
            endBound = e_2.roundToInt(AudioEditor.videoDurationOf(activity.viewModel.mediaInfo())) + track.extraOffset
        } else {
            val firstTrack = activity.viewModel.track1
            val firstEnd = if (firstTrack.isLoaded()) firstTrack.maxPx else 10000000
            val firstTrackAgain = activity.viewModel.track1
            val available = firstEnd - (if (firstTrackAgain.isLoaded()) firstTrackAgain.offset else 0)
            var bound = track.maxPx
            val reach = track.offset + track.extraOffset + available
            if (track.selectedFilter != null) {
                if (reach <= bound) {
                    bound = reach
                }
                if (track.endPx > track.maxPx) {
                    track.endPx = track.maxPx
                }
            } else {
                if (reach <= bound) {
                    bound = reach
                }
                track.endPx = bound
                bound = track.endPx
            }
            if (track.startPx > track.endPx) {
                track.startPx = track.endPx
            }
            endBound = bound
        }
        waveform.endBound = endBound
    }

    fun createFilter(type: Int, loadPreferences: Boolean) {
        val track = soundTrack ?: return
        var from = 0.0f
        var to: Float
        if (type == 0) {
            to = 1.0f
        } else {
            from = 1.0f
            to = 0.0f
        }
        var source: Filter? = null
        val level: Float
        val replaced: Boolean
        if (track.selectedFilter != null) {
            val selected = track.selectedFilter!!
            if (type == selected.type()) {
                val attenuator = track.selectedFilter as? AttenuatorFilter
                if (attenuator != null && attenuator.loadDefaults) {
                    (track.selectedFilter as AttenuatorFilter).loadDefaults = false
                    setFilterPreferences(track.selectedFilter!!)
                    waveform.applyFilter(track.selectedFilter!!)
                    updateEnvelopePath()
                    refreshPlaybackView()
                }
                if (envolvente.controlPointsVisible) {
                    startEnvelopeAnimation(true)
                    return
                }
                val envolvente = envolvente
                envolvente.expanding = true
                envolvente.animOffset = 0
                envolvente.showControls = true
                envolvente.animStart = System.currentTimeMillis()
                envolvente.invalidate()
                return
            }
            val current = track.selectedFilter
            if (current is FadeInFilter) {
                if (type == 2) {
                    from = current.endLevel
                    to = current.startLevel
                } else {
                    from = current.startLevel
                    to = current.endLevel
                }
                level = 1.0f
            } else if (current is FadeOutFilter) {
                if (type == 0) {
                    from = current.endLevel
                    to = current.startLevel
                } else {
                    from = current.startLevel
                    to = current.endLevel
                }
                level = 1.0f
            } else if (current is AttenuatorFilter) {
                level = current.level
            } else if (current is SmoothAttenuatorFilter) {
                level = current.level
            } else {
                level = 1.0f
            }
            source = track.selectedFilter!!.source
            detachFilter(track.selectedFilter!!)
            track.sortFilters()
            track.selectedFilter = null
            replaced = true
        } else {
            level = 1.0f
            replaced = false
        }
        when (type) {
            0 -> {
                val range = startAndEndSampleFromMarkers
                val fadeIn = FadeInFilter(from, to, range.first, range.second)
                setFilterPreferences(fadeIn)
                track.filters.add(fadeIn)
                waveform.applyFilter(fadeIn)
                waveform.invalidate()
            }
            1 -> {
                val range = startAndEndSampleFromMarkers
                val attenuator = AttenuatorFilter(range.first, range.second, level)
                if (loadPreferences) {
                    setFilterPreferences(attenuator)
                }
                track.filters.add(attenuator)
                waveform.applyFilter(attenuator)
                waveform.invalidate()
            }
            2 -> {
                val range = startAndEndSampleFromMarkers
                val fadeOut = FadeOutFilter(from, to, range.first, range.second)
                setFilterPreferences(fadeOut)
                track.filters.add(fadeOut)
                waveform.applyFilter(fadeOut)
                waveform.invalidate()
            }
            3 -> {
                val range = startAndEndSampleFromMarkers
                val smooth = SmoothAttenuatorFilter(level, 1.0f, range.first, range.second)
                setFilterPreferences(smooth)
                smooth.rampIn = smooth.savedRampIn
                smooth.updateRamps()
                smooth.rampOut = smooth.savedRampOut
                smooth.updateRamps()
                track.filters.add(smooth)
                waveform.applyFilter(smooth)
                waveform.invalidate()
            }
            4 -> {
                val range = startAndEndSampleFromMarkers
                val trim = SilenceFilter(range.first, range.second)
                setFilterPreferences(trim)
                track.filters.add(trim)
                waveform.applyFilter(trim)
                waveform.invalidate()
            }
            5 -> {
                val range = startAndEndSampleFromMarkers
                val split = SplitFilter(range.first, range.second)
                setFilterPreferences(split)
                track.filters.add(split)
                waveform.rebuildHeights(track.filters)
                waveform.applyFilter(split)
                waveform.invalidate()
            }
        }
        track.selectedFilter = track.filters[track.filters.size - 1]
        track.focusFilter(track.selectedFilter!!)
        envolvente.isSelected = true
        var previousStart = 0
        if (replaced) {
            previousStart = track.selectedFilter!!.start
            val trimmed = track.trimmedBefore(track.sampleToPx(track.selectionSample))
            track.selectedFilter!!.start = track.selectionSample - trimmed
        }
        if (source != null) {
            source.replacement = track.selectedFilter
            track.selectedFilter!!.source = source
        }
        track.sortFilters()
        if (replaced) {
            track.selectedFilter!!.start = previousStart
        }
        if (track.selectedFilter !is SplitFilter) {
            val envolvente = envolvente
            envolvente.expanding = true
            envolvente.animOffset = 0
            envolvente.showControls = true
            envolvente.animStart = System.currentTimeMillis()
            envolvente.invalidate()
        } else {
            track.startPx = track.sampleToPx(track.selectionSample)
            track.endPx = track.startPx
            val start = track.pxToSample(track.startPx)
            val end = track.pxToSample(track.endPx)
            track.setSelectedRange(start, end)
            startEnvelopeAnimation(false)
            refreshSoundTrack()
        }
        computeSelectionBounds()
        updateEnvelopePath()
        refreshPlaybackView()
    }

    fun layoutMarkers() {
        val startWidth = startMarker.paramWidth
        val endWidth = endMarker.paramWidth
        val track = soundTrack!!
        val scroll = track.offset + track.extraOffset
        val startX = track.startPx - scroll - startWidth / 2
        val endX = track.endPx - scroll - endWidth / 2
        val startParams = startMarker.layoutParams as FrameLayout.LayoutParams
        val endParams = endMarker.layoutParams as FrameLayout.LayoutParams
        startParams.leftMargin = startX
        endParams.leftMargin = endX
        startMarker.requestLayout()
        endMarker.requestLayout()
    }

    fun addFilter(filter: Filter) {
        clearWaveformFilters()
        if (filter is SilenceFilter) {
            insertTrimFilter(filter, false)
        } else {
            insertFilter(filter)
            soundTrack!!.sortFilters()
        }
        redrawWaveformFilters()
        updateEnvelopePath()
        refreshPlaybackView()
    }

    fun assignFiltersToTrim(trim: SilenceFilter) {
        for (filter in soundTrack!!.sortedFilters) {
            if (filter is SilenceFilter) {
                val start = filter.start
                if (start >= trim.start && start <= trim.end) {
                    filter.parent = trim
                    trim.addChild(filter)
                }
                continue
            }
            if (filter is SplitFilter) {
                val start = filter.start
                if (start >= trim.start && start <= trim.end) {
                    filter.parent = trim
                    trim.addChild(filter)
                }
                continue
            }
            if (filter.start >= trim.start && filter.end <= trim.end) {
                filter.parent = trim
                trim.addChild(filter)
            }
        }
    }

    fun insertFilter(filter: Filter) {
        if (filter is SilenceFilter) {
            insertTrimFilter(filter, false)
        } else {
            val children = filter.children
            if (children != null) {
                for (child in children) {
                    child.parent = filter
                }
            }
            filter.source?.replacement = filter
            filter.secondSource?.replacement = filter
            soundTrack!!.filters.add(filter)
            if (filter is SplitFilter) {
                refreshSoundTrack()
            }
        }
        soundTrack!!.applyFilters()
    }

    fun updateTrimFilterTotals() {
        waveform.setConsiderOverlappedTrimFilters(true)
        for (filter in soundTrack!!.sortedFilters) {
            if (filter is SilenceFilter) {
                var total = 0
                for (other in soundTrack!!.filters) {
                    if (other is SilenceFilter && other.parent === filter) {
                        total += totalFilterLength(other)
                    }
                }
                filter.totalLength = total
                waveform.applyFilter(filter)
            }
        }
        waveform.setConsiderOverlappedTrimFilters(false)
    }

    fun setFilterPreferences(filter: Filter) {
        val saved = activity.prefs.getString(filter.type().toString(), null)
        if (saved != null) {
            filter.loadSettings(saved)
        }
    }

    fun setPlaybackPx(px: Int) {
        val track = soundTrack
        if (track == null) {
            waveform.setForcePlayback(true)
            waveform.setPlayback(px)
            waveform.invalidate()
            return
        }
        track.playback = px + track.extraOffset
        waveform.setForcePlayback(false)
        waveform.setPlayback(track.playback)
        refreshPlaybackView()
    }

    fun redrawWaveformFilters() {
        for (filter in soundTrack!!.sortedFilters) {
            if (filter !is SilenceFilter) {
                waveform.applyFilter(filter)
            }
        }
    }

    fun forcePlaybackPosition(px: Int) {
        waveform.setForcePlayback(true)
        waveform.setPlayback(px)
        waveform.invalidate()
    }

    fun reapplyVisibleFilters() {
        val track = soundTrack!!
        val left = track.leftPx()
        val startSample = track.pxToSample(left)
        val endSample = track.pxToSample(waveform.measuredWidth + left)
        var splitShift = 0
        for (filter in track.sortedFilters) {
            if (filter is SplitFilter) {
                splitShift += filter.splitLength()
                continue
            }
            if (filter !is SilenceFilter) {
                val start = filter.start + splitShift
                val end = filter.end + splitShift
                if (startSample <= start && start < endSample || startSample <= end && end < endSample) {
                    waveform.restoreHeights(filter)
                    waveform.applyFilter(filter)
                }
            }
        }
    }

    fun applySelectionToFilter() {
        val smooth = soundTrack!!.selectedFilter as? SmoothAttenuatorFilter
        if (smooth != null) {
            smooth.rampIn = smooth.savedRampIn
            smooth.updateRamps()
            smooth.rampOut = smooth.savedRampOut
            smooth.updateRamps()
        }
        val track = soundTrack!!
        waveform.restoreHeights(track.selectedFilter!!)
        var start = track.pxToSample(track.startPx)
        var end = track.pxToSample(track.endPx)
        if (zoomLevel == 0) {
            start = e_2.alignTo1024(start)
            end = e_2.alignTo1024(end)
        }
        track.setSelectedRange(start, end)
        reapplyVisibleFilters()
        updateEnvelopePath()
    }

    fun cancelSelectedFilter() {
        val track = soundTrack ?: return
        if (track.selectedFilter == null) return
        track.clearSelectionRange()
        if (track.selectedFilter is SplitFilter) {
            detachFilter(track.selectedFilter!!)
            track.sortFilters()
            refreshSoundTrack()
            updateEnvelopePath()
            splitting = false
        } else {
            detachFilter(track.selectedFilter!!)
            track.sortFilters()
            reapplyVisibleFilters()
            updateEnvelopePath()
        }
        track.selectedFilter = null
        clearEnvolventeSelection()
    }

    fun replaceChunkAsync(chunk: TrackSet) {
        val fragment = fragment
        if (fragment != null) {
            fragment.lifecycleScope.launch { setTracksFromChunk(chunk, true) }
        }
    }

    fun startFlingFromPlayhead() {
        beginScrollFling()
        refreshPlaybackView()
    }

    suspend fun replaceTrimFilters(trims: List<SilenceFilter>) {
        val track = soundTrack!!
        for (i in track.filters.size - 1 downTo 0) {
            val filter = track.filters[i]
            if (filter is SilenceFilter) {
                track.filters.remove(filter)
            }
        }
        for (trim in trims) {
            soundTrack!!.filters.add(trim)
        }
        soundTrack!!.sortFilters()
        recomputeTrims()
    }

    fun updateEnvelopePath() {
        if (soundTrack == null) return
        val top = (envolvente.measuredHeight - waveform.measuredHeight) / 2
        val measuredWidth = waveform.measuredWidth
        envolvente.trimPath.reset()
        envolvente.path.reset()
        val topY = top.toFloat()
        envolvente.path.moveTo(0.0f, topY)
        val track = soundTrack!!
        val scroll = track.offset + track.extraOffset
        val halfHeight = waveform.measuredHeight / 2.0f
        var lastX = 0
        var previousStart = -1
        var unsorted = false
        for (filter in track.sortedFilters) {
            val start = filter.start
            if (start <= previousStart) {
                unsorted = true
                continue
            }
            previousStart = start
        }
        if (unsorted) {
            track.sortFilters()
        }
        var splitShift = 0
        var startY = 0
        var endY = 0
        for (filter in track.sortedFilters) {
            if (filter is SplitFilter) {
                splitShift += track.sampleToPx(filter.splitLength())
                continue
            }
            val duration = filter.duration()
            if (filter.parent != null) continue
            if (filter is SilenceFilter) {
                val x = (track.sampleToPx(filter.start) - scroll + splitShift).toFloat()
                envolvente.trimPath.moveTo(x, topY)
                envolvente.trimPath.lineTo(x, waveform.measuredHeight + topY)
            } else if (duration == 0 || filter.cutStart < duration && filter.cutEnd < duration) {
                val startX = track.sampleToPx(filter.drawStart()) - scroll + splitShift
                val endX = track.sampleToPx(filter.drawEnd()) - scroll + splitShift
                val margin = Envolvente.markerSize * 2
                if (startX > measuredWidth + margin) {
                    if (filter === track.selectedFilter) {
                        envolvente.setSelectionBounds(track.selectedFilter!!.type(), startX, startY, endX, endY)
                    }
                } else if (endX < -margin) {
                    if (filter === track.selectedFilter) {
                        envolvente.setSelectionBounds(track.selectedFilter!!.type(), startX, startY, endX, endY)
                    }
                } else {
                    if (filter is AttenuatorFilter) {
                        startY = (halfHeight - filter.level * halfHeight).toInt() + top
                        if (startX > lastX) {
                            envolvente.path.lineTo(lastX.toFloat(), topY)
                            envolvente.path.lineTo(startX.toFloat(), topY)
                        }
                        val levelY = startY.toFloat()
                        envolvente.path.lineTo(startX.toFloat(), levelY)
                        envolvente.path.lineTo(endX.toFloat(), levelY)
                        endY = startY
                    } else if (filter is FadeInFilter) {
                        startY = (halfHeight - filter.startLevel * halfHeight).toInt() + top
                        endY = (halfHeight - filter.endLevel * halfHeight).toInt() + top
                        if (startX > lastX) {
                            envolvente.path.lineTo(lastX.toFloat(), topY)
                            envolvente.path.lineTo(startX.toFloat(), topY)
                        }
                        val x1 = startX.toFloat()
                        val y1 = startY.toFloat()
                        envolvente.path.lineTo(x1, y1)
                        val x2 = endX.toFloat()
                        val control = (x2 - x1) / 3.0f
                        val y2 = endY.toFloat()
                        envolvente.path.cubicTo(x1 + control, y1, x2 - control, y2, x2, y2)
                    } else if (filter is FadeOutFilter) {
                        startY = (halfHeight - filter.startLevel * halfHeight).toInt() + top
                        endY = (halfHeight - filter.endLevel * halfHeight).toInt() + top
                        if (startX > lastX) {
                            envolvente.path.lineTo(lastX.toFloat(), topY)
                            envolvente.path.lineTo(startX.toFloat(), topY)
                        }
                        val x1 = startX.toFloat()
                        val y1 = startY.toFloat()
                        envolvente.path.lineTo(x1, y1)
                        val x2 = endX.toFloat()
                        val control = (x2 - x1) / 3.0f
                        val y2 = endY.toFloat()
                        envolvente.path.cubicTo(x1 + control, y1, x2 - control, y2, x2, y2)
                    } else if (filter is SmoothAttenuatorFilter) {
                        val rampIn = filter.rampIn
                        val rampOut = filter.rampOut
                        val rampInX = track.sampleToPx(filter.drawStart() + rampIn) - scroll + splitShift
                        val edgeY = (halfHeight - filter.edgeLevel * halfHeight).toInt() + top
                        val levelY = (halfHeight - filter.level * halfHeight).toInt() + top
                        if (startX > lastX) {
                            envolvente.path.lineTo(lastX.toFloat(), topY)
                            envolvente.path.lineTo(startX.toFloat(), topY)
                        }
                        val x1 = startX.toFloat()
                        val y1 = edgeY.toFloat()
                        envolvente.path.lineTo(x1, y1)
                        val x2 = rampInX.toFloat()
                        val inControl = (x2 - x1) / 3.0f
                        val y2 = levelY.toFloat()
                        envolvente.path.cubicTo(x1 + inControl, y1, x2 - inControl, y2, x2, y2)
                        val rampOutX = track.sampleToPx(filter.drawEnd() - rampOut) - scroll + splitShift
                        val x3 = rampOutX.toFloat()
                        envolvente.path.lineTo(x3, y2)
                        endY = (halfHeight - filter.edgeLevel * halfHeight + topY).toInt()
                        val x4 = endX.toFloat()
                        val outControl = (x4 - x3) / 3.0f
                        val y4 = endY.toFloat()
                        envolvente.path.cubicTo(x3 + outControl, y2, x4 - outControl, y4, x4, y4)
                        startY = (halfHeight - filter.level * halfHeight).toInt() + top
                    }
                    if (filter === track.selectedFilter) {
                        envolvente.setSelectionBounds(track.selectedFilter!!.type(), startX, startY, endX, endY)
                    }
                    lastX = endX
                }
            }
        }
        if (lastX < measuredWidth) {
            envolvente.path.lineTo(lastX.toFloat(), topY)
            envolvente.path.lineTo(measuredWidth.toFloat(), topY)
        }
        envolvente.setOffset(track.offset + track.extraOffset)
    }

    fun updateFrame() {
        val track = soundTrack ?: return
        if (track.isPlaying) {
            refreshPlaybackView()
        } else if (scrollAnimating && !clampScroll) {
            followPlayhead(track.playback)
            refreshPlaybackView()
        }
        if (scrollerRunning) {
            updateFling()
        }
    }

    // Sample limits the selected filter can be dragged between
    fun computeSelectionBounds() {
        val track = soundTrack!!
        track.upperBound = track.pxToSample(track.contentEndPx())
        track.lowerBound = -1
        track.lowerSplit = 0
        var next: Filter? = null
        var previous: Filter? = null
        val shift: Int
        if (track.selectedFilter is SplitFilter) {
            var adjust = 0
            for (filter in track.sortedFilters) {
                if (filter === track.selectedFilter || filter.duration() == 0 || filter !is SplitFilter) continue
                if (filter.start == track.selectedFilter!!.start) {
                    adjust = 0 - track.selectedFilter!!.splitLength()
                    next = filter
                    break
                }
                if (filter.start <= track.selectedFilter!!.start) {
                    previous = filter
                    continue
                }
                next = filter
                break
            }
            shift = track.selectedFilter!!.splitLength() + adjust
        } else {
            for (filter in track.sortedFilters) {
                if (filter === track.selectedFilter || filter !is SplitFilter) continue
                if (filter.start > track.selectedFilter!!.start) {
                    next = filter
                    break
                }
                previous = filter
            }
            shift = 0
        }
        if (previous != null) {
            val extra = if (previous !is SilenceFilter) previous.splitLength() else 0
            track.lowerBound = track.cutBefore(previous.start) + previous.start + extra
            if (previous is SplitFilter) {
                track.lowerSplit = previous.start
            }
        }
        if (next != null) {
            track.upperBound = track.cutBefore(next.start) + next.start - shift
        }
        if (next == null && track.selectedFilter is SplitFilter) {
            track.upperBound = track.upperBound - track.selectedFilter!!.duration()
        }
    }

    fun onTouchDown(y: Float, detectFilter: Boolean) {
        tappedOrLongPressed = true
        val listener = commonEventsListener
        if (listener != null) {
            val track = soundTrack!!
            val px = (track.offset + track.extraOffset + touchX).toInt()
            val seconds = track.pxToSeconds(px)
            if (!detectFilter) {
                listener.onTrackTapped(track, seconds, null)
                return
            }
            val filter = findFilterAtPosition(y, px, true)
            listener.onTrackTapped(track, seconds, filter)
            if (filter == null) {
                val playback = track.playback.toFloat()
                if (track.sortedFilters.none { it is SplitFilter }) return
                if (y > waveform.height / 2.0f) return
                val margin = (ScreenUtils.screenSize().x * 0.5f).toInt()
                val from = track.offset - margin
                val to = track.offset + ScreenUtils.screenSize().x + margin
                val playbackPx = playback.toInt()
                var previousSplit: Filter? = null
                var currentSplit: Filter? = null
                val visitSplit: (Filter) -> Boolean = { split ->
                    previousSplit = currentSplit
                    currentSplit = split
                    val splitPx = track.sampleToPx(split.start)
                    previousSplit != null && splitPx in from..to && splitPx >= playbackPx
                }
                visitSplit(SplitFilter(0, 0))
                for (other in track.sortedFilters) {
                    if (other is SplitFilter && visitSplit(other)) return
                }
                val composed = track.composedFile!!
                val end = composed.endSample - track.splitTotal()
                visitSplit(SplitFilter(end, end))
            }
        } else if (waveform.forcePlayback) {
            val editFragment = fragment as? EditAudioFragment
            if (editFragment != null) {
                val layout = if (activity.viewModel.track1.isLoaded()) {
                    editFragment.binding!!.soundTrack2
                } else {
                    editFragment.binding!!.soundTrack1
                }
                layout.onTouchUp(touchX, y)
                layout.onTouchDown(y, false)
            }
        }
    }

    suspend fun recomputeTrims() {
        withContext(Dispatchers.Default) {
            soundTrack!!.updateTrimFilters()
            soundTrack!!.applyFilters()
        }
        updateTrimFilterTotals()
        redrawWaveformFilters()
    }

    fun onTouchUp(x: Float, y: Float) {
        tappedOrLongPressed = false
        touchX = x
        if (soundTrack == null) return
        var touching = true
        if (scrollerRunning) {
            mScroller.forceFinished(true)
            scrollerRunning = false
            commonEventsListener?.onScrollFinished()
        }
        commonEventsListener?.onTouchStarted()
        val touchPx = x.toInt()
        val track = soundTrack!!
        if (Math.abs(track.playback - track.leftPx() - touchPx) >= MainActivity.iconSizePx ||
            Math.abs(waveform.height / 2 - y.toInt()) >= MainActivity.iconSizePx || playbackListener == null
        ) {
            touching = false
        }
        touchingPlaybackBall = touching
        if (touching) {
            playbackListener!!.onReady()
        }
        playheadVisible = false
        followingPlayhead = false
        savedPlayback = track.playback
        savedExtraOffset = track.extraOffset
        savedScroll = track.offset
        savedEnd = track.endPx
        savedStart = track.startPx
    }

    fun forceRedraw() {
        waveform.setForcePlayback(false)
        invalidate()
    }

    fun checkPlayheadVisible() {
        val track = soundTrack!!
        val screenX = track.playback - track.leftPx()
        if (screenX > 0 && screenX < waveform.width) {
            playheadVisible = true
        }
    }

    suspend fun exportSelection(): Any? {
        val track = soundTrack!!
        if (track.startPx == track.endPx) {
            return null
        }
        var result: Any? = null
        withContext(Dispatchers.Default) {
            result = Pair(startSample, endSample)
        }
        return result
    }

    fun totalFilterLength(filter: Filter): Int {
        var total = filter.duration()
        for (other in soundTrack!!.filters) {
            if (other is SilenceFilter && other.parent === filter) {
                total += totalFilterLength(other)
            }
        }
        return total
    }

    fun setCommonEventsListener(listener: SoundTrackListener?) {
        commonEventsListener = listener
    }

    fun setExtraOffset(value: Int) {
        val track = soundTrack
        if (track != null) {
            track.extraOffset = value
            refreshPlaybackView()
            updateEnvelopePath()
        }
    }

    fun setOffset(value: Int) {
        if (soundTrack == null) {
            waveform.startMarkerPx = 0
            waveform.endMarkerPx = 0
            waveform.offset = value
            waveform.setForcePlayback(true)
            waveform.invalidate()
            return
        }
        waveform.setForcePlayback(false)
        soundTrack!!.offset = if (value < 0) 0 else value
        refreshPlaybackView()
        updateEnvelopePath()
    }

    fun setPlaybackListener(listener: TrackCallback?) {
        playbackListener = listener
    }

    fun setPlayingEventsListener(listener: MultiAction?) {
        playingEventsListener = listener
    }

    fun findFilterAtPosition(y: Float, px: Int, exact: Boolean): Filter? {
        if (!activity.viewModel.track1.selecting && !activity.viewModel.track2.selecting && y < waveform.height / 2.0f) {
            return soundTrack!!.findFilterAt(px, exact)
        }
        return null
    }

    fun trimFilters(copy: Boolean): ArrayList<SilenceFilter> {
        val list = ArrayList<SilenceFilter>()
        for (filter in soundTrack!!.filters) {
            if (filter is SilenceFilter) {
                var trim: SilenceFilter = filter
                if (copy) {
                    trim = trim.duplicate() as SilenceFilter
                }
                list.add(trim)
            }
        }
        return list
    }

    fun updatePlaybackOffsets() {
        val track = soundTrack!!
        val ballOffset = track.playback - track.leftPx()
        val width = waveform.width
        if (ballOffset >= 0 && ballOffset <= width) {
            zoomPlaybackPosition = track.pxToSample(track.playback)
            val x = ballOffset.toFloat()
            val w = width.toFloat()
            zoomCenterOffset = if (x < w / 4.0f || x > w * 0.75f) width / 2 else ballOffset
        } else {
            val half = width / 2
            var center = track.leftPx() + half
            if (center > track.maxPx) {
                center = track.maxPx / 2
            }
            zoomPlaybackPosition = track.pxToSample(center)
            zoomCenterOffset = half
        }
        if (track.selectedFilter != null) {
            savedTrimOffsetStart = track.pxToSample(track.startPx)
            savedTrimOffsetEnd = track.pxToSample(track.endPx)
        }
        savedExtraOffsetSamples = track.pxToSample(track.extraOffset)
    }

    fun startEnvelopeAnimation(show: Boolean) {
        val envolvente = envolvente
        envolvente.expanding = false
        envolvente.animOffset = if (!show) -Envolvente.markerSize else 0
        envolvente.showControls = show
        envolvente.animStart = System.currentTimeMillis()
        envolvente.invalidate()
    }

    fun hideSelection() {
        soundTrack!!.startPx = 0
        updateZoomBounds()
        e_2.hideView(startMarker)
        e_2.hideView(endMarker)
        waveform.setShowBorders(false)
        refreshPlaybackView()
        soundTrack!!.selectionSample = -1
        soundTrack!!.selecting = false
    }

    fun hasComposedFile(): Boolean {
        return soundTrack?.composedFile != null
    }

    fun resetSelectionToBounds() {
        val track = soundTrack!!
        val start = track.sampleToPx(track.lowerBound)
        val end = track.sampleToPx(track.upperBound)
        track.startPx = start
        track.endPx = end
        if (track.selectedFilter != null) {
            applySelectionToFilter()
        }
        refreshPlaybackView()
    }

    companion object {
        @JvmField
        var clampScroll = true
    }
}
