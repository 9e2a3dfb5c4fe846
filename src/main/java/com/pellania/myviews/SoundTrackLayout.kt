/*
 * Drives one audio lane of the editor by inflating a waveform, an envelope overlay, a progress
 * circle and two selection markers, and keeps them in step with the FilterTimeline held in
 * soundTrack. Edits become Filter objects in the timeline's filters list. After each change the
 * code calls updateActiveFilters, reverts or reapplies filters on the waveform, and redraws the
 * envelope and the playhead through updateEnvelopePath and refreshPlaybackView. Positions live on
 * the timeline as pixels (leftOffset and rightOffset for scrolling, extraLength for the playhead,
 * scrollOffset and viewWidth for the selection) and are turned into samples, seconds or
 * milliseconds by the timeline's converters. During playback, updateFrame polls the AudioTrack
 * head and may start an eased scroll that follows the playhead; soundTrack must be assigned before
 * most methods run, since they read it with !!.
 */
package com.pellania.myviews

import android.content.Context
import android.media.AudioTrack
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.lifecycle.lifecycleScope
import app.audio.AudioClip
import app.audio.AudioPlayer
import app.audio.FilterTimeline
import app.audio.PlaybackHost
import app.audio.TrackSet
import app.blur.BlurAttrIds
import app.export.BaseFragment
import com.bumptech.glide.e_2
import com.pellania.audio.MarkerView
import com.pellania.audio.RawAudioInfo
import com.pellania.audio.WaveformView
import com.pellania.calrodor.AudioEditor
import com.pellania.calrodor.EditAudioFragment
import com.pellania.calrodor.MainActivity
import audio.segment.AttenuatorFilter
import audio.segment.FadeFilter
import audio.segment.FadeOutFilter
import audio.segment.Filter
import audio.segment.SilenceFilter
import audio.segment.SmoothAttenuatorFilter
import audio.segment.CutFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.editor.PlaybackCallback
import app.editor.WaveformLoader
import app.editor.SoundTrackListener
import app.editor.TrackCallback
import java.io.Serializable
import tracks.MarkerListener

class SoundTrackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PlaybackHost,
    MarkerListener {
    /**
     * Wall-clock time in ms at which beginScrollFling started the eased scroll; followPlayhead
     * measures elapsed time from it.
     */
    private var autoScrollStart = 0L
    /**
     * Snapshot of the timeline's playhead, extra offset, scroll and selection bounds, written
     * together in onTouchUp.
     */
    @JvmField var savedPlayback = 0
    @JvmField var savedStart = 0
    @JvmField var savedEnd = 0
    @JvmField var savedScroll = 0
    @JvmField var savedExtraOffset = 0
    /**
     * Playhead in samples captured by updatePlaybackOffsets so the zoomLevel setter can place it
     * again at the new scale; -1 until first captured.
     */
    private var zoomPlaybackPosition = -1
    /**
     * rightOffset in samples, taken just before the zoom level changes so it can be turned back
     * into pixels at the new scale.
     */
    private var zoomExtraOffsetSamples = 0
    /**
     * Screen x the playhead should keep after a zoom; chosen in updatePlaybackOffsets.
     */
    private var zoomCenterOffset = 0
    /**
     * Selection bounds in samples, captured by updatePlaybackOffsets while a filter is selected
     * and put back by the zoomLevel setter.
     */
    private var savedTrimOffsetStart = 0
    private var savedTrimOffsetEnd = 0
    /**
     * rightOffset in samples at the time of the last updatePlaybackOffsets.
     */
    private var savedExtraOffsetSamples = 0
    @JvmField var commonEventsListener: SoundTrackListener? = null
    /**
     * Called from refreshPlaybackView with the timeline and the current play time in seconds while
     * the track is dirty.
     */
    private var playingEventsListener: ((FilterTimeline, Float) -> Any?)? = null
    /**
     * Gets onReady when a touch ends on the playhead ball; while it is null, onTouchUp never
     * reports the ball as touched.
     */
    private var playbackListener: TrackCallback? = null
    /**
     * Job launched by restartComposition; each new call cancels the previous one first.
     */
    var compositionJob: Job? = null
    /**
     * True from restartComposition until its job has finished recomputeTrims.
     */
    var recomposing = false
    /**
     * Makes the next refreshPlaybackView send onOffsetChanged once even when the track is not
     * dirty; cleared there.
     */
    private var redrawPlayback = false
    /**
     * True while a CutFilter selection is being edited; set in addFilterAt and cleared on commit
     * or cancel.
     */
    var splitting = false
    /**
     * True between onTouchDown and onTouchUp.
     */
    var tappedOrLongPressed = false
    /**
     * Set by initViews once the views are shown, cleared by resetWaveform.
     */
    var waveformReady = false
    var touchingPlaybackBall = false
    /**
     * While true, updateFrame calls updateFling on every call; cleared when the scroller finishes
     * or a touch ends.
     */
    @JvmField var scrollerRunning = false
    /**
     * x of the last touch-up; onTouchDown adds it to both scroll offsets to find the touched
     * timeline pixel.
     */
    @JvmField var touchX = 0f
    // Raw x where a marker drag started (MarkerView).
    @JvmField var touchOffset = 0f
    lateinit var waveform: WaveformView
    lateinit var progress: ProgressCircle
    lateinit var envolvente: Envolvente
    lateinit var startMarker: MarkerView
    lateinit var endMarker: MarkerView
    /**
     * True while setTracksFromChunk assigns soundTrack, so the setter skips composing and waveform
     * loading.
     */
    private var settingSoundTrack = false
    /**
     * Set by checkPlayheadVisible when the playhead is on screen, cleared in onTouchUp; following
     * the playhead only starts while it is true.
     */
    private var playheadVisible = false
    /**
     * Once set, refreshPlaybackView keeps calling followPlayhead instead of testing the
     * three-quarter threshold; cleared on touch-up.
     */
    private var followingPlayhead = false
    /**
     * True while the eased scroll started by beginScrollFling runs; followPlayhead clears it after
     * 0.8 s.
     */
    private var scrollAnimating = false
    /**
     * Pixel distance the eased scroll covers, and the playhead pixel when it began; both read by
     * followPlayhead.
     */
    private var autoScrollDistance = 0
    private var autoScrollStartPosition = 0
    /**
     * Seconds passed to the last startPlayback; refreshPlaybackView ignores head positions earlier
     * than this. At -1 every position passes.
     */
    private var playbackStarter = -1f
    /**
     * When false, playback never scrolls the lane.
     */
    var autoScrollEnabled = true
    // The lane the other one follows (scroll and zoom).
    var isMaster = false
    // The extra offset was changed and not yet passed on to the native engine (FragmentTrackListener).
    @JvmField var offsetDirty = false
    lateinit var activity: MainActivity
    /**
     * Display density read from the real display metrics in init.
     */
    @JvmField var density = 0f
    /**
     * Drives fling scrolling; updateFling reads its current x.
     */
    lateinit var mScroller: OverScroller

    /**
     * Storing a timeline also starts loading its view when it is not being set internally and it
     * has a composed source or any source. A lane with sources but no composed source is composed
     * and refreshed here first. The waveform is then loaded on Dispatchers.Default after the next
     * layout pass, trim totals are recomputed and initViews notifies listeners. If the current
     * fragment is not a BaseFragment the launch is skipped, and assigning null only stores the
     * field.
     */
    var soundTrack: FilterTimeline? = null
        set(value) {
            field = value
            if (value != null && !settingSoundTrack) {
                if (value.sourceInfo != null || value.hasSources()) {
                    e_2.fadeIn(progress)
                    // a lane composed before (by the other screen's view) keeps its source; this view loads its waveform
                    if (value.sourceInfo == null) {
                        composeSoundFile()
                        refreshSoundTrack()
                    }
                    waveform.post {
                        fragment?.lifecycleScope?.launch {
                            withContext(Dispatchers.Default, WaveformLoader(this@SoundTrackLayout, null) as suspend CoroutineScope.() -> Any?)
                            recomputeTrims()
                            initViews(true, false)
                        }
                    }
                }
                // Runs for every non-null timeline, even when nothing was loaded above.
                waveform.setNReel(value.mode)
            }
        }

    /**
     * The getter throws when no timeline is set. The setter converts rightOffset to samples before
     * the level changes and back to pixels afterwards, so the lane keeps the same audio position:
     * if 200 px map to 20000 samples and the new level maps 20000 samples to 400 px, rightOffset
     * becomes 400. It reads the playhead sample and centre stored earlier by
     * updatePlaybackOffsets. When the waveform is already at that level only the timeline's level
     * is stored.
     */
    var zoomLevel: Int
        get() = soundTrack!!.zoomLevel
        set(level) {
            val track = soundTrack ?: return
            zoomExtraOffsetSamples = track.pxToSample(track.rightOffset)
            track.zoomLevel = level
            if (waveform.mZoomLevel != level) {
                waveform.setZoomLevel(level)
                track.updateTotalLength()
                track.rightOffset = track.sampleToPx(zoomExtraOffsetSamples)
                updateTrimFilterTotals()
                redrawWaveformFilters()
                // Only in mode 0 with dirty false: the playhead is rebuilt from the saved sample
                // and the lane is scrolled so the playhead sits zoomCenterOffset px from the left
                // edge, clamped to [0, totalLength]. Example: playhead at 3000 px and
                // zoomCenterOffset 540 give leftOffset 2460; a playhead at 300 px gives -240,
                // which is clamped to 0.
                if (track.mode == 0 && !track.dirty) {
                    val maxPx = track.totalLength
                    track.extraLength = track.sampleToPx(zoomPlaybackPosition)
                    waveform.setPlayback(track.extraLength)
                    if (track.mode == 0) {
                        track.leftOffset = track.extraLength - zoomCenterOffset
                        if (track.leftOffset > maxPx) {
                            track.leftOffset = maxPx
                        } else if (track.leftOffset < 0) {
                            track.leftOffset = 0
                        }
                    } else {
                        track.rightOffset = track.extraLength - zoomCenterOffset
                        if (track.rightOffset > maxPx) {
                            track.rightOffset = maxPx
                        } else if (track.rightOffset < 0) {
                            track.rightOffset = 0
                        }
                    }
                    // The selection is rebuilt from the sample bounds saved before the zoom, so it
                    // keeps covering the same audio.
                    if (track.selectedFilter != null) {
                        track.scrollOffset = track.sampleToPx(savedTrimOffsetStart)
                        track.viewWidth = track.sampleToPx(savedTrimOffsetEnd)
                    }
                }
                // Bounds, envelope and playhead are all kept in pixels, so they are redrawn after
                // the scale change.
                updateZoomBounds()
                updateEnvelopePath()
                refreshPlaybackView()
            }
        }

    val nReel: Int
        get() = soundTrack!!.mode

    /**
     * Selection end plus 2 px, converted to samples.
     */
    val endSample: Int
        get() = soundTrack!!.pxToSample(soundTrack!!.viewWidth + 2)

    /**
     * Both directions convert between samples and rightOffset pixels; the setter goes through
     * setExtraOffset, which also redraws.
     */
    var extraOffsetInSamples: Int
        get() = soundTrack!!.pxToSample(soundTrack!!.rightOffset)
        set(samples) {
            setExtraOffset(soundTrack!!.sampleToPx(samples))
        }

    /**
     * Selection start with the extra offset subtracted, in seconds.
     */
    val masterStartMarkerSeconds: Float
        get() {
            val track = soundTrack!!
            return track.pxToSeconds(track.scrollOffset - track.rightOffset)
        }

    val startMakerSeconds: Float
        get() = soundTrack!!.pxToSeconds(soundTrack!!.scrollOffset)

    /**
     * Goes through seconds and the composed source's sample rate instead of pxToSample, so
     * sourceInfo must be set. Example: 2.5 s at 44100 Hz gives 110250.
     */
    val startSample: Int
        get() {
            val track = soundTrack!!
            val seconds = track.pxToSeconds(track.scrollOffset)
            return (seconds * track.sourceInfo!!.sampleRate).toInt()
        }

    /**
     * The getter returns 0 without a timeline. The setter does nothing until the lane is composed.
     * When the activity has video the seconds are counted from the selection start, otherwise from
     * 0, and the playhead is not clamped.
     */
    var playbackTime: Float
        get() {
            val track = soundTrack
            if (track != null) {
                return track.pxToSeconds(track.extraLength)
            }
            return 0f
        }
        set(seconds) {
            val track = soundTrack
            if (track != null && track.sourceInfo != null) {
                val px = track.secondsToPx(seconds)
                val start = if (activity.hasVideo()) soundTrack!!.scrollOffset else 0
                setPlaybackPosition(start + px, false)
                refreshPlaybackView()
            }
        }

    /**
     * Null when the activity's current fragment is not a BaseFragment; callers then skip their
     * coroutine work.
     */
    val fragment: BaseFragment?
        get() = activity.currentFragment as? BaseFragment

    // One clip spanning all sound files of the track
    private val composedSoundFile: AudioClip
        get() {
            // Loads each source's info, sums the sample counts and passes the total through
            // e_2.alignTo1024. The sample format comes from the first source and the channel
            // layout from the last, so at least one source must exist. A new clip is built on
            // every read.
            val track = soundTrack!!
            var totalSamples = 0
            for (file in track.sourceFilters) {
                file.loadInfo()
                totalSamples += file.info!!.nSamples
            }
            val nSamples = e_2.alignTo1024(totalSamples)
            val info = RawAudioInfo(track.sourceFilters[0].info!!)
            info.nSamples = nSamples
            val composed = AudioClip(info)
            composed.channels = track.sourceFilters.last().channels
            val soundFiles = soundTrack!!.sourceFilters
            var totalSize = 0
            for (file in soundFiles) {
                totalSize += file.totalSamples
            }
            @Suppress("UNUSED_VARIABLE")
            val sizeInKb = e_2.alignTo1024(totalSize) / 1024 / soundFiles.last().channels
            return composed
        }

    /**
     * Converts the selection to samples and subtracts the cut length before the selection start
     * from both ends. Example: start at 50000 samples, end at 80000 and 10000 cut samples before
     * the start give (40000, 70000).
     */
    private val startAndEndSampleFromMarkers: Pair<Int, Int>
        get() {
            val track = soundTrack!!
            val trimmed = track.cutLengthBeforePx(track.scrollOffset)
            val start = track.pxToSample(track.scrollOffset) - trimmed
            val end = track.pxToSample(track.viewWidth) - trimmed
            return Pair(start, end)
        }

    /**
     * Skipped in the layout editor, so the lateinit views stay unset there. Outside it the context
     * must be a MainActivity, or the cast throws.
     */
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
                // Index 0 of the styled attributes gives the waveform background; the array is
                // recycled in finally even when reading fails.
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

    /**
     * Every filter is reverted on the waveform before the list changes, so the later redraw starts
     * from unfiltered heights. A removed SilenceFilter changes the sample layout: the cached
     * heights are dropped and rebuilt, and the trim totals, sample count and length are
     * recomputed. A removed CutFilter goes through refreshSoundTrack instead.
     */
    fun removeFilter(filter: Filter) {
        clearWaveformFilters()
        soundTrack!!.filters.remove(filter)
        releaseFilter(filter)
        soundTrack!!.updateActiveFilters()
        if (filter is SilenceFilter) {
            waveform.mHeightsAtThisZoomLevel = null
            waveform.baseHeights = null
            waveform.refreshHeights()
            updateTrimFilterTotals()
            soundTrack!!.updateSampleCount()
            soundTrack!!.updateTotalLength()
        } else if (filter is CutFilter) {
            refreshSoundTrack()
        }
        redrawWaveformFilters()
        updateZoomBounds()
        updateEnvelopePath()
        refreshPlaybackView()
    }

    /**
     * Does nothing without a BaseFragment; otherwise the block runs in the fragment's lifecycle
     * scope.
     */
    fun launchInFragment(block: () -> Unit) {
        val fragment = fragment
        if (fragment != null) {
            fragment.lifecycleScope.launch { block() }
        }
    }

    /**
     * Writes a chunk into the lane that is not yet filled: the music timeline when the voice
     * timeline is loaded, else the voice timeline. The other timeline's playhead, in samples and
     * passed through e_2.alignTo1024, becomes a leading CutFilter when it is non-zero and
     * addLeadingSplit is set. Sources and filters are replaced, not merged. Returns a Pair of an
     * empty TrackSet and the chunk actually used.
     */
    suspend fun setTracksFromChunk(chunk: TrackSet, addLeadingSplit: Boolean): Serializable {
        var newChunk = chunk
        val track = if (activity.viewModel.voiceTrack.isLoaded()) activity.viewModel.musicTrack else activity.viewModel.voiceTrack
        val other = if (activity.viewModel.voiceTrack.isLoaded()) activity.viewModel.voiceTrack else activity.viewModel.musicTrack
        val splitSamples = e_2.alignTo1024(other.pxToSample(other.extraLength))
        // The flag stops the soundTrack setter from composing and loading, since this method
        // composes the lane itself below.
        settingSoundTrack = true
        soundTrack = track
        settingSoundTrack = false
        if (splitSamples != 0 && addLeadingSplit) {
            val split = CutFilter(0, splitSamples)
            val filters = ArrayList(newChunk.effects)
            filters.add(0, split)
            newChunk = TrackSet(newChunk.sources, filters)
        }
        val current = soundTrack!!
        current.sourceFilters.clear()
        current.filters.clear()
        current.sourceFilters.addAll(newChunk.sources)
        current.filters.addAll(newChunk.effects)
        current.updateActiveFilters()
        composeSoundFile()
        recomputeTrims()
        return Pair(TrackSet(emptyList(), ArrayList<Filter>()), newChunk)
    }

    /**
     * Moves the playhead (not the scroll) to the given time without clamping.
     */
    fun scrollToPosition(seconds: Float) {
        val track = soundTrack!!
        setPlaybackPosition(track.secondsToPx(seconds), false)
        refreshPlaybackView()
    }

    /**
     * Places the playhead delta px after the selection start, without clamping.
     */
    fun scrollByDelta(delta: Float) {
        val track = soundTrack ?: return
        setPlaybackPosition((track.scrollOffset + delta).toInt(), false)
        refreshPlaybackView()
    }

    /**
     * Ends editing of the selected filter and returns the filters to record. A zero-length
     * CutFilter is removed and yields an empty list. Any other filter is kept only if it changed:
     * with a source it is compared through isSameAs, and without one it counts as unchanged only
     * when no filter is trimmed and all its levels are 1.0. Unchanged filters are cancelled and
     * yield an empty list.
     */
    fun commitSelectedFilter(): ArrayList<Filter> {
        val track = soundTrack!!
        val selected = track.selectedFilter ?: return ArrayList()
        if (selected is CutFilter) {
            if (selected.length() == 0) {
                detachFilter(selected)
                track.clearSelectionRange()
                refreshSoundTrack()
                splitting = false
                track.selectedFilter = null
                return ArrayList()
            }
            // The selected split is taken out of the returned list and added back at the end,
            // either as itself or as the merged split.
            val list = track.splitTrimmedFilters(selected, false)
            list.remove(selected)
            val current = track.selectedFilter!!
            var merged: Filter? = null
            // Joins the split with another split that starts at the same sample
            for (other in track.activeFilters) {
                // Two splits at the same start merge into one whose length is the sum: other at
                // 1000 with length 500 and current with length 300 give CutFilter(1000, 1800).
                // Current leaves the list, its children move to the new split, and both old splits
                // get the new split as replacement.
                if (other !is CutFilter || other === current) continue
                val start = other.start
                if (start != current.start) continue
                val end = current.length() + (other.length() + start)
                val newSplit = CutFilter(start, end)
                merged = newSplit
                // When current is itself a copy, its source is linked to the merged split instead
                // of current.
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
                newSplit.otherSource = source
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
            if (track.filters.any { it.trimStart != 0 || it.trimEnd != 0 }) {
                false
            } else {
                when (selected) {
                    is AttenuatorFilter -> selected.level == 1.0f
                    is SmoothAttenuatorFilter -> selected.level == 1.0f && selected.edgeLevel == 1.0f
                    is FadeFilter -> selected.startLevel == 1.0f && selected.endLevel == 1.0f
                    is FadeOutFilter -> selected.startLevel == 1.0f && selected.endLevel == 1.0f
                    else -> false
                }
            }
        } else {
            selected.isSameAs(source)
        }
        if (unchanged) {
            cancelSelectedFilter()
            return ArrayList()
        }
        val list = track.splitTrimmedFilters(track.selectedFilter!!, false)
        updateEnvelopePath()
        clearEnvolventeSelection()
        track.selectedFilter = null
        return list
    }

    /**
     * Maps a drag of an envelope handle to a level of the selected filter; pointer 0 sets the
     * start value and any other pointer the end value. The waveform is centred in the envelope
     * view, and the offset is measured in half-waveform heights, clamped to [0, 1].
     */
    fun onHandleMoved(pointer: Int, y: Int) {
        // Example: an envelope 300 px high and a waveform 200 px high give a top margin of 50. y =
        // 150 gives offset 100, ratio 1.0 and level 1, so the filter value becomes 0; y = 50 gives
        // value 1.
        val offset = y - (envolvente.height - waveform.height) / 2.0f
        val ratio = offset / (waveform.height / 2.0f)
        val level = if (ratio < 0f) 0f else if (ratio > 1f) 1f else ratio
        val filter = soundTrack!!.selectedFilter
        when (filter) {
            is FadeFilter -> {
                if (pointer == 0) filter.startLevel = 1.0f - level else filter.endLevel = 1.0f - level
            }
            is AttenuatorFilter -> filter.level = 1.0f - level
            is SmoothAttenuatorFilter -> {
                // The smooth attenuator's setter does its own redraw, so this returns before the
                // shared redraw below; pointer 0 sets level and any other pointer the edge level.
                setSelectedEnvelopeValue(1.0f - level, pointer != 0)
                return
            }
            is FadeOutFilter -> {
                if (pointer == 0) filter.startLevel = 1.0f - level else filter.endLevel = 1.0f - level
            }
            else -> return
        }
        // Same revert-then-apply order as setSelectedEnvelopeValue; the two calls belong together.
        waveform.revertFilter(filter)
        waveform.applyFilter(filter)
        updateEnvelopePath()
        waveform.invalidate()
    }

    /**
     * Ignored unless the selected filter is a SmoothAttenuatorFilter; isEdge picks edgeLevel
     * instead of level.
     */
    fun setSelectedEnvelopeValue(value: Float, isEdge: Boolean) {
        val filter = soundTrack!!.selectedFilter as? SmoothAttenuatorFilter
        if (filter != null) {
            if (isEdge) {
                filter.edgeLevel = value
            } else {
                filter.level = value
            }
            waveform.revertFilter(filter)
            waveform.applyFilter(filter)
            updateEnvelopePath()
            waveform.invalidate()
        }
    }

    /**
     * Recomputes the composed source's counts from its frame count and the total cut length:
     * 100000 frames, splitLength 0 and 20000 cut samples give sampleCount 120000 and loopSamples
     * 120000. Then it refreshes splits on timeline and waveform, bounds, envelope and playhead,
     * and sends onTrackReleased. Without a composed source only the count update is skipped.
     */
    fun refreshSoundTrack() {
        val track = soundTrack!!
        track.updateActiveFilters()
        val splitTotal = track.getTotalCutLength()
        val composed = track.sourceInfo
        if (composed != null) {
            composed.sampleCount = composed.frameCount - track.splitLength + splitTotal
        }
        if (composed != null) {
            composed.loopSamples = composed.frameCount + splitTotal
        }
        track.updateTotalLength()
        track.sampleToPx(splitTotal)
        track.updateSplits()
        waveform.updateSplits(soundTrack!!.activeFilters)
        updateZoomBounds()
        commonEventsListener?.onTrackReleased()
        redrawPlayback = true
        updateEnvelopePath()
        refreshPlaybackView()
    }

    /**
     * Shows envelope and waveform, hides the progress circle and the markers, and wires the touch
     * and marker listeners to this view. With silent set no listener is told anything; otherwise
     * notifyTrack decides whether onSoundTrackSet is sent before onScrollChanged.
     */
    fun initViews(notifyTrack: Boolean, silent: Boolean) {
        progress.clearAnimation()
        e_2.hideView(progress)
        e_2.showView(envolvente)
        envolvente.setOnFingerTouchListener(this)
        envolvente.gestureDetector = GestureDetector(activity, envolvente.invalidator)
        e_2.hideView(startMarker)
        e_2.hideView(endMarker)
        e_2.fadeIn(waveform)
        startMarker.setListener(this)
        endMarker.setListener(this)
        waveform.setPlayback(soundTrack!!.extraLength)
        // Posted because updateEnvelopePath uses measured heights and widths, which are only known
        // after layout.
        envolvente.post { updateEnvelopePath() }
        waveformReady = true
        val listener = commonEventsListener
        if (listener != null && !silent) {
            if (notifyTrack) {
                listener.onSoundTrackSet(soundTrack!!)
            }
            commonEventsListener!!.onScrollChanged(nReel)
        }
    }

    /**
     * Runs setTracksFromChunk on the main thread, then initViews silently. An exception in the
     * first step propagates, so initViews runs only after a completed chunk.
     */
    suspend fun processChunk(chunk: TrackSet): Any? {
        var result: Any? = null
        var ready = false
        withContext(Dispatchers.Main) {
            result = setTracksFromChunk(chunk, true)
            ready = true
        }
        if (ready) {
            initViews(false, true)
        }
        return result
    }

    /**
     * Clamps the start to totalLength unless AudioEditor.unlimitedPlayback is set, stores it in ms
     * as playStart and moves the playhead. The synchronized block shares its monitor with
     * refreshPlaybackView. When dirty is false it installs a completion callback and seeks to
     * playStart; when dirty is true it stops the track. Without an audio player nothing starts.
     */
    fun startPlayback(seconds: Float) {
        playbackStarter = seconds
        val track = soundTrack!!
        var px = track.secondsToPx(seconds)
        if (px > track.totalLength && !AudioEditor.unlimitedPlayback) {
            px = track.totalLength
        }
        track.playStart = track.pxToMs(px)
        if (px < track.scrollOffset) {
            track.pxToMs(track.scrollOffset)
        } else if (px > track.viewWidth) {
            track.pxToMs(track.totalLength)
        } else {
            track.pxToMs(track.viewWidth)
        }
        setPlaybackPosition(track.secondsToPx(seconds), false)
        synchronized(this) {
            if (!track.dirty) {
                val player = track.audioPlayer ?: return
                // On completion the playhead is redrawn and the listener hears onPlaybackStopped.
                player.callback = { refreshPlaybackView(); commonEventsListener?.onPlaybackStopped() }
                track.seekTo(track.playStart, PlaybackCallback(this, 1))
                return
            }
            track.stopPlayback(null)
        }
    }

    /**
     * Selects an editable copy of an existing filter: the copy goes into the list with source
     * pointing at the original and the original's replacement at the copy, which lets
     * commitSelectedFilter compare them. The selection bounds add back the cut length before the
     * position. A CutFilter puts the lane into splitting mode; for others the cursor goes to the
     * middle, e.g. cut length 1000, start 4000 and end 8000 give (2000 + 4000 + 8000) / 2 = 7000.
     */
    fun addFilterAt(filter: Filter, samplePosition: Int) {
        val copy = filter.copy()
        val track = soundTrack!!
        track.filters.add(copy)
        track.selectedFilter = copy
        filter.replacement = copy
        copy.source = filter
        val trimmed = track.cutLengthBeforePx(track.sampleToPx(samplePosition))
        if (copy is CutFilter) {
            track.scrollOffset = track.sampleToPx(track.selectedFilter!!.start + trimmed)
            track.viewWidth = track.sampleToPx(track.selectedFilter!!.end + trimmed)
            track.cursorPosition = track.selectedFilter!!.start
            splitting = true
            refreshSoundTrack()
        } else {
            track.updateActiveFilters()
            updateEnvelopePath()
            envolvente.isSelected = true
            track.scrollOffset = track.sampleToPx(track.selectedFilter!!.start + trimmed)
            track.viewWidth = track.sampleToPx(track.selectedFilter!!.end + trimmed)
            val selected = track.selectedFilter!!
            track.cursorPosition = (trimmed * 2 + selected.start + selected.end) / 2
            track.setAnchor(track.selectedFilter!!)
        }
        computeSelectionBounds()
    }

    /**
     * Copies the base heights into the buffer for the current zoom level, computing them first
     * when missing, then applies every active filter except SilenceFilters. Nothing is copied
     * while no raw amplitudes are loaded.
     */
    fun restoreWaveformHeights() {
        val waveform = waveform
        if (waveform.rawAmplitudes != null) {
            if (waveform.baseHeights == null) {
                waveform.computeBaseHeights(waveform.mZoomLevel)
            }
            if (waveform.baseHeights != null) {
                if (waveform.mHeightsAtThisZoomLevel == null) {
                    waveform.mHeightsAtThisZoomLevel = FloatArray(waveform.mLenByZoomLevel)
                }
                val frameCount = waveform.mLenByZoomLevel
                for (i in 0 until frameCount) {
                    waveform.mHeightsAtThisZoomLevel!![i] = waveform.baseHeights!![i]
                }
            }
        }
        for (filter in soundTrack!!.activeFilters) {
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

    /**
     * Hides the envelope control points by clearing them.
     */
    fun clearEnvolventeSelection() {
        envolvente.points = null
        envolvente.invalidate()
        envolvente.isSelected = false
    }

    /**
     * Breaks the replacement links to this filter and removes it without touching its children;
     * callers run updateActiveFilters afterwards.
     */
    fun detachFilter(filter: Filter) {
        filter.source?.replacement = null
        filter.otherSource?.replacement = null
        waveform.revertFilter(filter)
        soundTrack!!.filters.remove(filter)
    }

    /**
     * Prepares a filter for removal: its children lose the parent link and their trims, and
     * replacement links to it are cleared. For a SilenceFilter, each other active filter at or
     * after its start moves forward by its length, mirroring insertTrimFilter: with silence
     * 1000-3000, a fade at 1500-2000 moves to 3500-4000. The cut stored as adjacentSplit always
     * moves; other cuts move only when strictly after the start.
     */
    fun releaseFilter(filter: Filter) {
        if (filter.children != null) {
            val children = ArrayList(filter.children!!)
            for (child in children) {
                child.parent = null
                child.trimStart = 0
                child.trimEnd = 0
            }
            children.clear()
        }
        val length = filter.end - filter.start
        if (filter is SilenceFilter) {
            // Filters after a removed trim move back to their original place
            for (other in soundTrack!!.activeFilters) {
                if (other === filter) continue
                if (other is CutFilter) {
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
        filter.otherSource?.replacement = null
        soundTrack!!.updateTotalLength()
    }

    /**
     * Drops all height buffers and hides the envelope; waveformReady stays false until initViews
     * runs again.
     */
    fun resetWaveform() {
        e_2.hideView(envolvente)
        waveform.mHeightsAtThisZoomLevel = null
        waveform.rawAmplitudes = null
        waveform.baseHeights = null
        waveform.mHeightsAtThisZoomLevel = null
        waveform.invalidate()
        waveformReady = false
    }

    /**
     * Reverts every non-silence filter; used with redrawWaveformFilters around list changes.
     */
    fun clearWaveformFilters() {
        for (filter in soundTrack!!.activeFilters) {
            if (filter !is SilenceFilter) {
                waveform.revertFilter(filter)
            }
        }
    }

    /**
     * With clamp set the playhead is capped at totalLength; negative values pass either way.
     * redrawPlayback makes the next refreshPlaybackView report the new offset.
     */
    fun setPlaybackPosition(px: Int, clamp: Boolean) {
        val track = soundTrack!!
        if (clamp) {
            val maxPx = track.totalLength
            track.extraLength = if (px > maxPx) maxPx else px
        } else {
            track.extraLength = px
        }
        waveform.setPlayback(track.extraLength)
        redrawPlayback = true
    }

    /**
     * Builds the composed clip and a new AudioPlayer for it. Filters starting beyond the audio
     * plus one second of samples (frameCount + sampleRate) are dropped, and non-cut filters must
     * also end within it. Filters whose parent or replacement is a dropped filter go with it; the
     * list is walked backwards so removeAt does not skip entries. The timeline state is saved at
     * the end.
     */
    fun composeSoundFile() {
        val composed = composedSoundFile
        val track = soundTrack!!
        track.sourceInfo = composed
        track.audioPlayer = AudioPlayer(activity, composed)
        val limit = track.sourceInfo!!.frameCount + track.sourceInfo!!.sampleRate
        // Drops filters that lie beyond the composed audio
        for (filter in track.activeFilters) {
            val inside = if (filter is CutFilter) filter.start <= limit else filter.start <= limit && filter.end <= limit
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
        track.updateActiveFilters()
        AudioEditor.saveTrackState(track)
    }

    /**
     * Opens a selection and returns true only for a new free range, false when an existing filter
     * was copied. Ramp values of smooth attenuators are saved first so applySelectionToFilter can
     * restore them. If the playhead is on screen, the filter under it is copied, or an empty
     * selection is placed at the playhead.
     */
    fun createSelection(): Boolean {
        val track = soundTrack!!
        for (filter in track.activeFilters) {
            if (filter is SmoothAttenuatorFilter) {
                filter.savedRampIn = filter.rampIn
                filter.savedRampOut = filter.rampOut
            }
        }
        var result = 0
        val left = track.getTotalOffset()
        val visible = track.getVisibleLength() - left
        val width = waveform.width
        var center = (if (visible > width) width else visible) / 2 + left
        val playback = if (track.extraLength <= track.totalLength) track.extraLength else track.totalLength
        val sample = track.pxToSample(playback)
        if (playback >= left + 1 && playback <= waveform.measuredWidth + left) {
            val filter = track.findFilterAt(playback)
            if (filter != null) {
                addFilterAt(filter, sample)
            } else {
                result = 1
            }
            if (track.selectedFilter == null) {
                track.scrollOffset = playback
                track.viewWidth = playback
                track.cursorPosition = sample
            }
        } else {
            // With the playhead off screen the screen centre is used, and step is an eighth of the
            // smaller of screen and content width. If the centre is on a filter, one step right
            // and then one step left are tried for a free spot. A free centre gets a selection of
            // ±step, or ±step/4 when a filter lies within step, or zero width; 1080 px on screen
            // gives step 135 and a 270 px selection.
            val visibleWidth = waveform.width
            val contentWidth = track.getVisibleLength() - left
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
                addFilterAt(filter, track.pxToSample(center))
            } else {
                if (track.findFilterAt(center - step) == null && track.findFilterAt(center + step) == null) {
                    result = step
                } else {
                    step /= 4
                    if (track.findFilterAt(center - step) == null && track.findFilterAt(center + step) == null) {
                        result = step
                    }
                }
                track.scrollOffset = center - result
                track.viewWidth = result + center
                track.cursorPosition = track.pxToSample(center)
                result = 1
            }
        }
        // Markers and borders are shown for every outcome.
        e_2.showView(startMarker)
        e_2.showView(endMarker)
        waveform.setShowBorders(true)
        refreshPlaybackView()
        return result != 0
    }

    /**
     * Applies one scroller step: mode 0 moves leftOffset and reports onSizeChanged, other modes
     * set rightOffset relative to leftOffset and report it in samples. When the scroller is done
     * it clears scrollerRunning, sends onLayoutChanged and onTrackLoaded, and checks again whether
     * the playhead is visible.
     */
    fun updateFling() {
        if (mScroller.computeScrollOffset()) {
            val currX = mScroller.currX
            val track = soundTrack!!
            if (track.mode == 0) {
                track.leftOffset = currX
                commonEventsListener?.onSizeChanged(nReel, track.leftOffset)
            } else {
                track.rightOffset = currX - track.leftOffset
                commonEventsListener?.onPositionChanged(track.pxToSample(track.rightOffset))
            }
            // leftOffset is clamped to [0, totalLength] only while clampScroll is set.
            if (clampScroll) {
                if (track.leftOffset < 0) {
                    track.leftOffset = 0
                } else if (track.leftOffset > track.totalLength) {
                    track.leftOffset = track.totalLength
                }
            }
            updateZoomBounds()
            refreshPlaybackView()
            updateEnvelopePath()
            return
        }
        scrollerRunning = false
        commonEventsListener?.onLayoutChanged()
        checkPlayheadVisible()
        commonEventsListener?.onTrackLoaded()
    }

    /**
     * Cancels any earlier job so only one recomputeTrims runs at a time; recomposing stays true
     * when no fragment is present.
     */
    fun restartComposition() {
        compositionJob?.cancel()
        recomposing = true
        compositionJob = fragment?.lifecycleScope?.launch {
            recomputeTrims()
            recomposing = false
        }
    }

    /**
     * Sets up the eased scroll that followPlayhead plays out. The target is the screen middle,
     * capped at totalLength; if the playhead is within 3 px of it or past it, the distance is
     * playhead minus middle, otherwise playhead minus left edge. Example: left edge 1000 and width
     * 1080 give middle 1540, and a playhead at 1900 gives distance 360.
     */
    fun beginScrollFling() {
        val track = soundTrack!!
        autoScrollStartPosition = track.extraLength
        var target = track.getTotalOffset() + waveform.width / 2
        if (target > track.totalLength) {
            target = track.totalLength
        }
        val start: Int
        if (track.extraLength >= target - 3) {
            start = track.extraLength
        } else {
            start = track.extraLength
            target = track.getTotalOffset()
        }
        autoScrollDistance = start - target
        autoScrollStart = System.currentTimeMillis()
        scrollAnimating = true
    }

    /**
     * Clamps a pixel to [0, bound]; the bound is the voice timeline's length plus this lane's
     * extra offset when voice is loaded, else this timeline's own length.
     */
    fun clampPlaybackSample(px: Int): Int {
        val upperBound = if (activity.viewModel.voiceTrack.isLoaded()) {
            activity.viewModel.voiceTrack.totalLength + soundTrack!!.rightOffset
        } else {
            soundTrack!!.totalLength
        }
        if (px < 0) {
            return 0
        }
        if (px > upperBound) {
            return upperBound
        }
        return px
    }

    /**
     * Turns the selected filter into a SilenceFilter and returns the merged split, if any,
     * followed by the new trim. Non-silence filters whose start or end lies in the visible sample
     * range are reverted first. The last filter from splitTrimmedFilters is swapped for a
     * SilenceFilter carrying all its fields. Without a selection or any filter it returns an empty
     * list.
     */
    fun cutSelectedFilter(reapplySelection: Boolean): ArrayList<Filter> {
        val list = ArrayList<Filter>()
        val track = soundTrack
        if (track != null && track.selectedFilter != null && track.filters.size != 0) {
            val left = track.getTotalOffset()
            val startSample = track.pxToSample(left)
            val endSample = track.pxToSample(waveform.measuredWidth + left)
            for (filter in track.activeFilters) {
                if (filter is SilenceFilter) continue
                val start = filter.start
                if (startSample > start || start >= endSample) {
                    val end = filter.end
                    if (startSample > end || end >= endSample) continue
                }
                waveform.revertFilter(filter)
            }
            if (reapplySelection) {
                applySelectionToFilter()
            }
            val cut = track.splitTrimmedFilters(track.selectedFilter!!, true).last()
            track.filters.remove(cut)
            val start = cut.start
            val end = cut.end
            val trim = SilenceFilter(start, end)
            trim.start = start
            trim.end = end
            trim.mode = cut.mode
            trim.trimStart = cut.trimStart
            trim.trimEnd = cut.trimEnd
            trim.curve = cut.curve
            trim.strength = cut.strength
            trim.replacement = cut.replacement
            trim.source = cut.source
            trim.parent = cut.parent
            trim.children = cut.children
            trim.note = cut.note
            // Filters pointing at the cut are moved to the trim: parent links directly,
            // replacement links by becoming the trim's children.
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
            track.updateActiveFilters()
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

    /**
     * Applies a SilenceFilter: top-level filters after it move back by its length, and the trim is
     * added and applied. With mergeSplits, a CutFilter at the trim's start and the next CutFilter
     * exactly trim.length() later become one, e.g. trim 5000-7000 with splits at 5000 (length 300)
     * and 7000 (length 200) gives CutFilter(5000, 5500). Returns that split or null, and leaves
     * the selection start at 0 with the markers hidden.
     */
    fun insertTrimFilter(trim: SilenceFilter, mergeSplits: Boolean): CutFilter? {
        val length = trim.length()
        var merged: CutFilter? = null
        if (mergeSplits) {
            val track = soundTrack!!
            val size = track.activeFilters.size
            var pair: ArrayList<Filter>? = null
            // Looks for two splits around the trim that become one once the trim is applied
            outer@ for (i in 0 until size) {
                val filter = track.activeFilters[i]
                if (trim.start == filter.start && filter is CutFilter) {
                    var j = i + 1
                    var next: Filter? = null
                    while (j < size) {
                        val candidate = track.activeFilters[j]
                        if (candidate is CutFilter) {
                            next = candidate
                            break
                        }
                        j++
                    }
                    if (next != null && next.start - filter.start == trim.length()) {
                        pair = ArrayList()
                        pair.add(filter)
                        pair.add(next)
                        break@outer
                    }
                }
            }
            if (pair != null) {
                val first = pair[0] as CutFilter
                val second = pair[1] as CutFilter
                val start = first.start
                val end = second.length() + (first.length() + start)
                val newSplit = CutFilter(start, end)
                merged = newSplit
                first.replacement = newSplit
                second.replacement = newSplit
                newSplit.source = first
                newSplit.otherSource = second
                pair.clear()
            }
        }
        if (merged != null) {
            soundTrack!!.filters.add(merged)
            soundTrack!!.updateActiveFilters()
        }
        val children = trim.children
        if (children != null) {
            for (child in children) {
                child.parent = trim
            }
        }
        // Only filters with neither replacement nor parent move. A cut starting at trim.end is
        // stored as adjacentSplit for releaseFilter; cuts move only when strictly after the trim's
        // start, other filters when at or after it. Example: trim 5000-7000 moves a fade at 9000
        // to 7000.
        for (filter in soundTrack!!.activeFilters) {
            if (filter.replacement == null && filter.parent == null) {
                if (filter is CutFilter) {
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
        soundTrack!!.updateActiveFilters()
        refreshSoundTrack()
        updateEnvelopePath()
        soundTrack!!.updateSampleCount()
        soundTrack!!.updateTotalLength()
        soundTrack!!.scrollOffset = 0
        updateZoomBounds()
        e_2.hideView(startMarker)
        e_2.hideView(endMarker)
        refreshPlaybackView()
        return merged
    }

    /**
     * Commits the selection, then keeps only [start, end] by adding a trim from end to the end of
     * the audio and one from 0 to start, each taking the filters inside it as children. The end
     * trim goes in first; inserting the start trim then moves it back by start samples. Returns
     * the committed filters followed by both trims.
     */
    fun splitFilterRange(start: Int, end: Int): ArrayList<Filter> {
        val list = commitSelectedFilter()
        val track = soundTrack!!
        val doubledEnd = track.sourceInfo!!.sampleCount * 2
        val composedEnd = track.sourceInfo!!.sampleCount
        val trimEnd = composedEnd - track.getSourceOffset(doubledEnd)
        val endTrim = SilenceFilter(end, trimEnd)
        assignFiltersToTrim(endTrim)
        insertTrimFilter(endTrim, false)
        val startTrim = SilenceFilter(0, start)
        assignFiltersToTrim(startTrim)
        insertTrimFilter(startTrim, false)
        redrawWaveformFilters()
        soundTrack!!.updateSampleCount()
        soundTrack!!.updateTotalLength()
        list.add(endTrim)
        list.add(startTrim)
        return list
    }

    /**
     * Scrolls so the playhead stays on screen. During the eased scroll, remaining is the part of
     * autoScrollDistance still to cover, following a smoothstep over 0.8 s: after 0.2 s left is
     * 0.75 and eased about 0.84, after 0.4 s both are 0.5. Past half the screen the playhead is
     * held at the middle plus remaining; left of the screen it goes to the left edge. Mode 0 moves
     * and reports leftOffset, other modes move rightOffset.
     */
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
            // A negative distance means the playhead started left of the target; the start
            // position then becomes the target.
            if (remaining < 0) {
                target = autoScrollStartPosition
            }
        }
        val track = soundTrack!!
        val leftPx = track.getTotalOffset()
        val half = waveform.width / 2
        val delta = target - leftPx
        if (track.mode == 0) {
            if (delta > half) {
                track.leftOffset = target - half - remaining
            } else if (delta < 0) {
                track.leftOffset = target - remaining
            }
            commonEventsListener?.onSizeChanged(nReel, track.leftOffset)
        } else {
            if (delta > half) {
                track.rightOffset = target - half - remaining
            } else if (delta < 0) {
                track.rightOffset = target - remaining
            }
        }
        updateEnvelopePath()
    }

    /**
     * Synchronized with the block in startPlayback. While dirty it reads the AudioTrack head, plus
     * the player's base position when initialized, and converts frames to ms: 88200 frames at
     * 44100 Hz give 2000 ms. Positions before playbackStarter are ignored. It then lays out the
     * markers when clampScroll is off and pushes selection and scroll to the waveform.
     */
    @Synchronized
    fun refreshPlaybackView() {
        val track = soundTrack ?: return
        if (track.dirty) {
            val player = track.audioPlayer!!
            val audioTrack = player.track!!
            val state = audioTrack.state
            val sampleRate = player.sampleRate
            val frames = if (state == AudioTrack.STATE_INITIALIZED) {
                player.track!!.playbackHeadPosition + player.position
            } else {
                player.position
            }
            val ms = (1000.0 / sampleRate * frames).toInt()
            val seconds = ms / 1000.0f
            if (seconds >= playbackStarter) {
                track.extraLength = track.msToPx(ms)
                waveform.setPlayback(track.extraLength)
                // With playSelectionOnly the listener is told to stop once the playhead reaches
                // the selection end.
                if (track.playSelectionOnly && track.extraLength >= track.viewWidth) {
                    commonEventsListener?.onPlaybackStopped()
                }
                playingEventsListener?.invoke(track, seconds)
                if (autoScrollEnabled && activity.isPlaying()) {
                    if (followingPlayhead) {
                        followPlayhead(track.extraLength)
                    } else {
                        val delta = track.extraLength - track.getTotalOffset()
                        val width = waveform.width
                        // Following starts when the playhead passes three quarters of the width
                        // while visible, e.g. 810 px on a 1080 px waveform.
                        if (delta > width - width / 4 && playheadVisible) {
                            if (activity.isPlaying()) {
                                beginScrollFling()
                            }
                            followingPlayhead = true
                        }
                    }
                }
                commonEventsListener?.onOffsetChanged(nReel, track.extraLength)
            }
        }
        if (redrawPlayback) {
            redrawPlayback = false
            commonEventsListener?.onOffsetChanged(nReel, track.extraLength)
        }
        if (!clampScroll) {
            layoutMarkers()
        }
        // The waveform scroll is the sum of both offsets, passed through clampPlaybackSample.
        val offset = clampPlaybackSample(track.leftOffset + track.rightOffset)
        waveform.selectionStart = track.scrollOffset
        waveform.selectionEnd = track.viewWidth
        waveform.scrollOffset = offset
        waveform.invalidate()
    }

    /**
     * Loads a chunk in the fragment scope and then shows the views silently; nothing happens
     * without a BaseFragment.
     */
    fun loadChunkAsync(chunk: TrackSet) {
        val fragment = fragment
        if (fragment != null) {
            fragment.lifecycleScope.launch { processChunk(chunk) }
        }
    }

    /**
     * Sets the waveform's end limit and keeps the selection within it. Mode 0 uses totalLength
     * and, without a selection, stretches the selection end to it. With video the end is the
     * duration in px plus the extra offset. Otherwise the lane may reach its own scroll and offset
     * plus what remains of the voice timeline, capped at totalLength, with a fixed value when
     * voice is not loaded; the selection start never passes its end.
     */
    fun updateZoomBounds() {
        val track = soundTrack ?: return
        val endBound: Int
        if (track.mode == 0) {
            if (track.selectedFilter == null) {
                track.viewWidth = track.totalLength
            }
            endBound = track.totalLength
        } else if (activity.hasVideo()) {
            endBound = track.secondsToPx(activity.viewModel.durationSeconds()) + track.rightOffset
        } else {
            val firstTrack = activity.viewModel.voiceTrack
            val firstEnd = if (firstTrack.isLoaded()) firstTrack.totalLength else 10000000
            val firstTrackAgain = activity.viewModel.voiceTrack
            val available = firstEnd - (if (firstTrackAgain.isLoaded()) firstTrackAgain.leftOffset else 0)
            var bound = track.totalLength
            val reach = track.leftOffset + track.rightOffset + available
            if (track.selectedFilter != null) {
                if (reach <= bound) {
                    bound = reach
                }
                if (track.viewWidth > track.totalLength) {
                    track.viewWidth = track.totalLength
                }
            } else {
                if (reach <= bound) {
                    bound = reach
                }
                track.viewWidth = bound
                bound = track.viewWidth
            }
            if (track.scrollOffset > track.viewWidth) {
                track.scrollOffset = track.viewWidth
            }
            endBound = bound
        }
        waveform.trimEnd = endBound
    }

    /**
     * Creates a filter of type 0 to 5 (FadeFilter, AttenuatorFilter, FadeOutFilter,
     * SmoothAttenuatorFilter, SilenceFilter, CutFilter) over the markers' sample range and selects
     * it. Choosing the selected type again creates nothing: an attenuator still on defaults gets
     * its stored preferences, and the control-point display restarts. Choosing another type
     * replaces the selection, carrying over its levels and source.
     */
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
            if (type == selected.typeId) {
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
                envolvente.animating = true
                envolvente.shake = 0
                envolvente.controlPointsVisible = true
                envolvente.animStartTime = System.currentTimeMillis()
                envolvente.invalidate()
                return
            }
            val current = track.selectedFilter
            // Fade levels carry over, swapped when switching between FadeFilter and FadeOutFilter;
            // attenuator levels become the new filter's level.
            if (current is FadeFilter) {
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
            track.updateActiveFilters()
            track.selectedFilter = null
            replaced = true
        } else {
            level = 1.0f
            replaced = false
        }
        when (type) {
            0 -> {
                val range = startAndEndSampleFromMarkers
                val fadeIn = FadeFilter(from, to, range.first, range.second)
                setFilterPreferences(fadeIn)
                track.filters.add(fadeIn)
                waveform.applyFilter(fadeIn)
                waveform.invalidate()
            }
            1 -> {
                val range = startAndEndSampleFromMarkers
                val attenuator = AttenuatorFilter(range.first, range.second, level)
                // Only the attenuator skips stored preferences when loadPreferences is false.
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
                val split = CutFilter(range.first, range.second)
                setFilterPreferences(split)
                track.filters.add(split)
                waveform.updateSplits(track.filters)
                waveform.applyFilter(split)
                waveform.invalidate()
            }
        }
        // The newest list entry is the filter just added.
        track.selectedFilter = track.filters[track.filters.size - 1]
        track.setAnchor(track.selectedFilter!!)
        envolvente.isSelected = true
        var previousStart = 0
        // For a replacement, the start is set to the cursor minus the cut length before it only
        // while updateActiveFilters runs, then put back.
        if (replaced) {
            previousStart = track.selectedFilter!!.start
            val trimmed = track.cutLengthBeforePx(track.sampleToPx(track.cursorPosition))
            track.selectedFilter!!.start = track.cursorPosition - trimmed
        }
        if (source != null) {
            source.replacement = track.selectedFilter
            track.selectedFilter!!.source = source
        }
        track.updateActiveFilters()
        if (replaced) {
            track.selectedFilter!!.start = previousStart
        }
        if (track.selectedFilter !is CutFilter) {
            val envolvente = envolvente
            envolvente.animating = true
            envolvente.shake = 0
            envolvente.controlPointsVisible = true
            envolvente.animStartTime = System.currentTimeMillis()
            envolvente.invalidate()
        } else {
            // A new cut starts as a zero-width selection at the cursor, with the control points
            // hidden.
            track.scrollOffset = track.sampleToPx(track.cursorPosition)
            track.viewWidth = track.scrollOffset
            val start = track.pxToSample(track.scrollOffset)
            val end = track.pxToSample(track.viewWidth)
            track.updateSelectedRange(start, end)
            startEnvelopeAnimation(false)
            refreshSoundTrack()
        }
        computeSelectionBounds()
        updateEnvelopePath()
        refreshPlaybackView()
    }

    /**
     * Centres each marker on its selection edge in screen pixels. Example: selection start 1500,
     * scroll 1000 and marker width 40 give leftMargin 480.
     */
    fun layoutMarkers() {
        val startWidth = startMarker.paramWidth
        val endWidth = endMarker.paramWidth
        val track = soundTrack!!
        val scroll = track.leftOffset + track.rightOffset
        val startX = track.scrollOffset - scroll - startWidth / 2
        val endX = track.viewWidth - scroll - endWidth / 2
        val startParams = startMarker.layoutParams as FrameLayout.LayoutParams
        val endParams = endMarker.layoutParams as FrameLayout.LayoutParams
        startParams.leftMargin = startX
        endParams.leftMargin = endX
        startMarker.requestLayout()
        endMarker.requestLayout()
    }

    /**
     * Reverts all filters, inserts, then reapplies them; a SilenceFilter goes through
     * insertTrimFilter without merging splits.
     */
    fun addFilter(filter: Filter) {
        clearWaveformFilters()
        if (filter is SilenceFilter) {
            insertTrimFilter(filter, false)
        } else {
            insertFilter(filter)
            soundTrack!!.updateActiveFilters()
        }
        redrawWaveformFilters()
        updateEnvelopePath()
        refreshPlaybackView()
    }

    /**
     * Makes filters inside the trim its children. Silence and cut filters count when their start
     * lies in [trim.start, trim.end], inclusive; other filters must lie wholly inside.
     */
    fun assignFiltersToTrim(trim: SilenceFilter) {
        for (filter in soundTrack!!.activeFilters) {
            if (filter is SilenceFilter) {
                val start = filter.start
                if (start >= trim.start && start <= trim.end) {
                    filter.parent = trim
                    trim.addChild(filter)
                }
                continue
            }
            if (filter is CutFilter) {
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

    /**
     * Mirrors detachFilter: children and source links point at the filter again before it is
     * added, and a CutFilter also refreshes the lane.
     */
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
            filter.otherSource?.replacement = filter
            soundTrack!!.filters.add(filter)
            if (filter is CutFilter) {
                refreshSoundTrack()
            }
        }
        soundTrack!!.updateTotalLength()
    }

    /**
     * Each active SilenceFilter gets as overlap the total length of its nested silence children
     * and is reapplied while overlapped trims are considered. Example: a child silence of 300
     * samples that holds one of 100 gives overlap 400.
     */
    fun updateTrimFilterTotals() {
        waveform.setConsiderOverlappedTrimFilters(true)
        for (filter in soundTrack!!.activeFilters) {
            if (filter is SilenceFilter) {
                var total = 0
                for (other in soundTrack!!.filters) {
                    if (other is SilenceFilter && other.parent === filter) {
                        total += totalFilterLength(other)
                    }
                }
                filter.overlap = total
                waveform.applyFilter(filter)
            }
        }
        waveform.setConsiderOverlappedTrimFilters(false)
    }

    /**
     * Preferences are stored per filter type id as a string read by parseParams; nothing changes
     * when none is saved.
     */
    fun setFilterPreferences(filter: Filter) {
        val saved = activity.prefs.getString(filter.typeId.toString(), null)
        if (saved != null) {
            filter.parseParams(saved)
        }
    }

    /**
     * Without a timeline the waveform shows the given pixel as a forced playhead; with one, the
     * extra offset is added to it.
     */
    fun setPlaybackPx(px: Int) {
        val track = soundTrack
        if (track == null) {
            waveform.setForcePlayback(true)
            waveform.setPlayback(px)
            waveform.invalidate()
            return
        }
        track.extraLength = px + track.rightOffset
        waveform.setForcePlayback(false)
        waveform.setPlayback(track.extraLength)
        refreshPlaybackView()
    }

    fun redrawWaveformFilters() {
        for (filter in soundTrack!!.activeFilters) {
            if (filter !is SilenceFilter) {
                waveform.applyFilter(filter)
            }
        }
    }

    /**
     * Forces the waveform's playhead without touching any timeline.
     */
    fun forcePlaybackPosition(px: Int) {
        waveform.setForcePlayback(true)
        waveform.setPlayback(px)
        waveform.invalidate()
    }

    /**
     * Reverts and reapplies non-silence filters whose start or end falls in the visible sample
     * range, shifting each by the length of all cuts before it in the active list.
     */
    fun reapplyVisibleFilters() {
        val track = soundTrack!!
        val left = track.getTotalOffset()
        val startSample = track.pxToSample(left)
        val endSample = track.pxToSample(waveform.measuredWidth + left)
        var splitShift = 0
        for (filter in track.activeFilters) {
            if (filter is CutFilter) {
                splitShift += filter.length()
                continue
            }
            if (filter !is SilenceFilter) {
                val start = filter.start + splitShift
                val end = filter.end + splitShift
                if (startSample <= start && start < endSample || startSample <= end && end < endSample) {
                    waveform.revertFilter(filter)
                    waveform.applyFilter(filter)
                }
            }
        }
    }

    /**
     * Moves the selected filter to the selection: a smooth attenuator's ramps come back from their
     * saved values, the old effect is reverted and the range is set in samples. At zoom level 0
     * both ends pass through e_2.alignTo1024; visible filters are then redrawn.
     */
    fun applySelectionToFilter() {
        val smooth = soundTrack!!.selectedFilter as? SmoothAttenuatorFilter
        if (smooth != null) {
            smooth.rampIn = smooth.savedRampIn
            smooth.rampOut = smooth.savedRampOut
            smooth.updateRamps()
        }
        val track = soundTrack!!
        waveform.revertFilter(track.selectedFilter!!)
        var start = track.pxToSample(track.scrollOffset)
        var end = track.pxToSample(track.viewWidth)
        if (zoomLevel == 0) {
            start = e_2.alignTo1024(start)
            end = e_2.alignTo1024(end)
        }
        track.updateSelectedRange(start, end)
        reapplyVisibleFilters()
        updateEnvelopePath()
    }

    /**
     * Removes the selected filter; a cut also refreshes the lane and leaves splitting mode, other
     * filters only redraw what is visible.
     */
    fun cancelSelectedFilter() {
        val track = soundTrack ?: return
        if (track.selectedFilter == null) return
        track.clearSelectionRange()
        if (track.selectedFilter is CutFilter) {
            detachFilter(track.selectedFilter!!)
            track.updateActiveFilters()
            refreshSoundTrack()
            updateEnvelopePath()
            splitting = false
        } else {
            detachFilter(track.selectedFilter!!)
            track.updateActiveFilters()
            reapplyVisibleFilters()
            updateEnvelopePath()
        }
        track.selectedFilter = null
        clearEnvolventeSelection()
    }

    /**
     * Unlike loadChunkAsync, this does not call initViews afterwards.
     */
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

    /**
     * Replaces every SilenceFilter with the given list, removing from the end so indices stay
     * valid, then recomputes totals.
     */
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
        soundTrack!!.updateActiveFilters()
        recomputeTrims()
    }

    /**
     * Rebuilds both envelope paths in screen pixels. Levels are drawn at top + halfHeight × (1 −
     * level), so level 1 is the waveform top and 0 its middle: with a 200 px waveform and top 50,
     * level 0.5 draws at 100. Gaps between filters run along the top edge.
     */
    fun updateEnvelopePath() {
        if (soundTrack == null) return
        val top = (envolvente.measuredHeight - waveform.measuredHeight) / 2
        val measuredWidth = waveform.measuredWidth
        envolvente.trimPath.reset()
        envolvente.path.reset()
        val topY = top.toFloat()
        envolvente.path.moveTo(0.0f, topY)
        val track = soundTrack!!
        val scroll = track.leftOffset + track.rightOffset
        val halfHeight = waveform.measuredHeight / 2.0f
        var lastX = 0
        var previousStart = -1
        var unsorted = false
        for (filter in track.activeFilters) {
            val start = filter.start
            // If starts are not strictly increasing, the active list is rebuilt before drawing.
            if (start <= previousStart) {
                unsorted = true
                continue
            }
            previousStart = start
        }
        if (unsorted) {
            track.updateActiveFilters()
        }
        var splitShift = 0
        var startY = 0
        var endY = 0
        for (filter in track.activeFilters) {
            // Cut lengths in px add up and shift every later filter right.
            if (filter is CutFilter) {
                splitShift += track.sampleToPx(filter.length())
                continue
            }
            val duration = filter.length()
            // Children of a trim are not drawn.
            if (filter.parent != null) continue
            if (filter is SilenceFilter) {
                // A trim draws only a vertical line at its start, in trimPath.
                val x = (track.sampleToPx(filter.start) - scroll + splitShift).toFloat()
                envolvente.trimPath.moveTo(x, topY)
                envolvente.trimPath.lineTo(x, waveform.measuredHeight + topY)
            } else if (duration == 0 || filter.trimStart < duration && filter.trimEnd < duration) {
                val startX = track.sampleToPx(filter.effectiveStart()) - scroll + splitShift
                val endX = track.sampleToPx(filter.effectiveEnd()) - scroll + splitShift
                val margin = Envolvente.dotSizeDp * 2
                // Off-screen filters are not drawn, but a selected one still passes its points.
                if (startX > measuredWidth + margin) {
                    if (filter === track.selectedFilter) {
                        envolvente.setPoints(track.selectedFilter!!.typeId, startX, startY, endX, endY)
                    }
                } else if (endX < -margin) {
                    if (filter === track.selectedFilter) {
                        envolvente.setPoints(track.selectedFilter!!.typeId, startX, startY, endX, endY)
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
                    } else if (filter is FadeFilter) {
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
                        // Control points a third of the width in from each end give a curve that
                        // leaves and reaches each level flat.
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
                        // The curve goes from the edge level to the level over rampIn samples,
                        // holds, and returns to the edge level over rampOut.
                        val rampIn = filter.rampIn
                        val rampOut = filter.rampOut
                        val rampInX = track.sampleToPx(filter.effectiveStart() + rampIn) - scroll + splitShift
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
                        val rampOutX = track.sampleToPx(filter.effectiveEnd() - rampOut) - scroll + splitShift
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
                        envolvente.setPoints(track.selectedFilter!!.typeId, startX, startY, endX, endY)
                    }
                    lastX = endX
                }
            }
        }
        // The path is finished along the top to the right edge.
        if (lastX < measuredWidth) {
            envolvente.path.lineTo(lastX.toFloat(), topY)
            envolvente.path.lineTo(measuredWidth.toFloat(), topY)
        }
        envolvente.setOffset(track.leftOffset + track.rightOffset)
    }

    /**
     * Each call redraws the playhead while dirty, or advances the eased scroll when clampScroll is
     * off, and then steps any running fling.
     */
    override fun updateFrame() {
        val track = soundTrack ?: return
        if (track.dirty) {
            refreshPlaybackView()
        } else if (scrollAnimating && !clampScroll) {
            followPlayhead(track.extraLength)
            refreshPlaybackView()
        }
        if (scrollerRunning) {
            updateFling()
        }
    }

    // Sample limits the selected filter can be dragged between
    fun computeSelectionBounds() {
        // reserved starts at the visible length in samples and lastCursor at -1. For a cut, a
        // later cut at the same start counts as next and cancels the selection's own length from
        // the shift. lastCursor ends after the previous cut (plus its length unless it is a trim),
        // reserved at the next cut's start less the shift.
        val track = soundTrack!!
        track.reserved = track.pxToSample(track.getVisibleLength())
        track.lastCursor = -1
        track.lastStart = 0
        var next: Filter? = null
        var previous: Filter? = null
        val shift: Int
        if (track.selectedFilter is CutFilter) {
            var adjust = 0
            for (filter in track.activeFilters) {
                if (filter === track.selectedFilter || filter.length() == 0 || filter !is CutFilter) continue
                if (filter.start == track.selectedFilter!!.start) {
                    adjust = 0 - track.selectedFilter!!.length()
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
            shift = track.selectedFilter!!.length() + adjust
        } else {
            for (filter in track.activeFilters) {
                if (filter === track.selectedFilter || filter !is CutFilter) continue
                if (filter.start > track.selectedFilter!!.start) {
                    next = filter
                    break
                }
                previous = filter
            }
            shift = 0
        }
        if (previous != null) {
            val extra = if (previous !is SilenceFilter) previous.length() else 0
            track.lastCursor = track.getSourceOffset(previous.start) + previous.start + extra
            if (previous is CutFilter) {
                track.lastStart = previous.start
            }
        }
        if (next != null) {
            track.reserved = track.getSourceOffset(next.start) + next.start - shift
        }
        if (next == null && track.selectedFilter is CutFilter) {
            track.reserved = track.reserved - track.selectedFilter!!.length()
        }
    }

    /**
     * Reports a drag at the touched timeline pixel (scroll + extra offset + touchX). Without a
     * listener and with a forced playhead the touch goes to the other lane of the
     * EditAudioFragment.
     */
    fun onTouchDown(y: Float, detectFilter: Boolean) {
        tappedOrLongPressed = true
        val listener = commonEventsListener
        if (listener != null) {
            val track = soundTrack!!
            val px = (track.leftOffset + track.rightOffset + touchX).toInt()
            val seconds = track.pxToSeconds(px)
            if (!detectFilter) {
                listener.onTrackDragged(track, seconds, null)
                return
            }
            val filter = findFilterAtPosition(y, px, true)
            listener.onTrackDragged(track, seconds, filter)
            if (filter == null) {
                val playback = track.extraLength.toFloat()
                if (track.activeFilters.none { it is CutFilter }) return
                if (y > waveform.height / 2.0f) return
                // Splits are walked from a temporary CutFilter at 0 to one at the audio end; the
                // walk stops at the first split on or after the playhead within half a screen
                // around the visible range, e.g. 1080 px gives leftOffset − 540 to leftOffset +
                // 1620.
                val margin = (MainActivity.screenSize.x * 0.5f).toInt()
                val from = track.leftOffset - margin
                val to = track.leftOffset + MainActivity.screenSize.x + margin
                val playbackPx = playback.toInt()
                var previousSplit: Filter? = null
                var currentSplit: Filter? = null
                val visitSplit: (Filter) -> Boolean = { split ->
                    previousSplit = currentSplit
                    currentSplit = split
                    val splitPx = track.sampleToPx(split.start)
                    previousSplit != null && splitPx in from..to && splitPx >= playbackPx
                }
                visitSplit(CutFilter(0, 0))
                for (other in track.activeFilters) {
                    if (other is CutFilter && visitSplit(other)) return
                }
                val composed = track.sourceInfo!!
                val end = composed.sampleCount - track.getTotalCutLength()
                visitSplit(CutFilter(end, end))
            }
        } else if (waveform.forcePlayback) {
            val editFragment = fragment as? EditAudioFragment
            if (editFragment != null) {
                val layout = if (activity.viewModel.voiceTrack.isLoaded()) {
                    editFragment.binding!!.musicTrackLayout
                } else {
                    editFragment.binding!!.voiceTrackLayout
                }
                layout.onTouchUp(touchX, y)
                layout.onTouchDown(y, false)
            }
        }
    }

    /**
     * Count and length are computed on Dispatchers.Default; the waveform work runs back on the
     * caller's dispatcher.
     */
    suspend fun recomputeTrims() {
        withContext(Dispatchers.Default) {
            soundTrack!!.updateSampleCount()
            soundTrack!!.updateTotalLength()
        }
        updateTrimFilterTotals()
        redrawWaveformFilters()
    }

    /**
     * Ends a touch and stops a running fling. The playhead ball counts as touched when the touch
     * is within iconSizePx of the playhead horizontally and of the waveform middle vertically, and
     * a playback listener is set. The current positions are then saved.
     */
    fun onTouchUp(x: Float, y: Float) {
        tappedOrLongPressed = false
        touchX = x
        if (soundTrack == null) return
        var touching = true
        if (scrollerRunning) {
            mScroller.forceFinished(true)
            scrollerRunning = false
            commonEventsListener?.onLayoutChanged()
        }
        commonEventsListener?.onTrackTouchEnd()
        val touchPx = x.toInt()
        val track = soundTrack!!
        if (Math.abs(track.extraLength - track.getTotalOffset() - touchPx) >= MainActivity.iconSizePx ||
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
        savedPlayback = track.extraLength
        savedExtraOffset = track.rightOffset
        savedScroll = track.leftOffset
        savedEnd = track.viewWidth
        savedStart = track.scrollOffset
    }

    // The finger left the waveform: a marker or playhead drag ends here.
    override fun endDraggingMarker(x: Float) {
        touchX = x
        touchingPlaybackBall = false
        commonEventsListener?.onTrackReleased()
    }

    // Collapsed lane without the animation (very tall screens): the waveform loses its margins at once.
    fun collapse() {
        val params = waveform.layoutParams as LayoutParams
        params.topMargin = 0
        params.bottomMargin = 0
        waveform.requestLayout()
    }

    fun forceRedraw() {
        waveform.setForcePlayback(false)
        invalidate()
    }

    /**
     * Only ever sets the flag; onTouchUp clears it.
     */
    fun checkPlayheadVisible() {
        val track = soundTrack!!
        val screenX = track.extraLength - track.getTotalOffset()
        if (screenX > 0 && screenX < waveform.width) {
            playheadVisible = true
        }
    }

    /**
     * Returns null for an empty selection, otherwise the selection's start and end samples.
     */
    suspend fun exportSelection(): Any? {
        val track = soundTrack!!
        if (track.scrollOffset == track.viewWidth) {
            return null
        }
        var result: Any? = null
        withContext(Dispatchers.Default) {
            result = Pair(startSample, endSample)
        }
        return result
    }

    /**
     * A filter's length plus the lengths of all nested silence children, recursively.
     */
    fun totalFilterLength(filter: Filter): Int {
        var total = filter.length()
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
            track.rightOffset = value
            refreshPlaybackView()
            updateEnvelopePath()
        }
    }

    /**
     * Without a timeline the waveform is scrolled directly with a forced playhead; otherwise
     * leftOffset takes the value, with negatives turned into 0.
     */
    fun setOffset(value: Int) {
        if (soundTrack == null) {
            waveform.selectionStart = 0
            waveform.selectionEnd = 0
            waveform.scrollOffset = value
            waveform.setForcePlayback(true)
            waveform.invalidate()
            return
        }
        waveform.setForcePlayback(false)
        soundTrack!!.leftOffset = if (value < 0) 0 else value
        refreshPlaybackView()
        updateEnvelopePath()
    }

    fun setPlaybackListener(listener: TrackCallback?) {
        playbackListener = listener
    }

    fun getPlaybackListener(): TrackCallback? = playbackListener

    fun setPlayingEventsListener(listener: ((FilterTimeline, Float) -> Any?)?) {
        playingEventsListener = listener
    }

    /**
     * Looks up filters only in the upper half and only while neither lane is suspended.
     */
    fun findFilterAtPosition(y: Float, px: Int, exact: Boolean): Filter? {
        if (!activity.viewModel.voiceTrack.suspended && !activity.viewModel.musicTrack.suspended && y < waveform.height / 2.0f) {
            return soundTrack!!.findFilterAt(px, exact)
        }
        return null
    }

    /**
     * Returns the timeline's own trims, or copies when copy is set.
     */
    fun trimFilters(copy: Boolean): ArrayList<SilenceFilter> {
        val list = ArrayList<SilenceFilter>()
        for (filter in soundTrack!!.filters) {
            if (filter is SilenceFilter) {
                var trim: SilenceFilter = filter
                if (copy) {
                    trim = trim.copy() as SilenceFilter
                }
                list.add(trim)
            }
        }
        return list
    }

    /**
     * Stores what the zoomLevel setter reads, so it runs before a zoom change. An on-screen
     * playhead keeps its x unless it lies in the outer quarters, where the middle is used: width
     * 1080 and playhead at 200 px give 540. Off screen, the screen middle is kept, or half the
     * total when that lies beyond the end.
     */
    fun updatePlaybackOffsets() {
        val track = soundTrack!!
        val ballOffset = track.extraLength - track.getTotalOffset()
        val width = waveform.width
        if (ballOffset >= 0 && ballOffset <= width) {
            zoomPlaybackPosition = track.pxToSample(track.extraLength)
            val x = ballOffset.toFloat()
            val w = width.toFloat()
            zoomCenterOffset = if (x < w / 4.0f || x > w * 0.75f) width / 2 else ballOffset
        } else {
            val half = width / 2
            var center = track.getTotalOffset() + half
            if (center > track.totalLength) {
                center = track.totalLength / 2
            }
            zoomPlaybackPosition = track.pxToSample(center)
            zoomCenterOffset = half
        }
        if (track.selectedFilter != null) {
            savedTrimOffsetStart = track.pxToSample(track.scrollOffset)
            savedTrimOffsetEnd = track.pxToSample(track.viewWidth)
        }
        savedExtraOffsetSamples = track.pxToSample(track.rightOffset)
    }

    /**
     * With show false the points are hidden and shake becomes -dotSizeDp.
     */
    fun startEnvelopeAnimation(show: Boolean) {
        val envolvente = envolvente
        envolvente.animating = false
        envolvente.shake = if (!show) -Envolvente.dotSizeDp else 0
        envolvente.controlPointsVisible = show
        envolvente.animStartTime = System.currentTimeMillis()
        envolvente.invalidate()
    }

    /**
     * Clears the selection start, hides markers and borders, and resets cursorPosition to -1 and
     * suspended to false.
     */
    fun hideSelection() {
        soundTrack!!.scrollOffset = 0
        updateZoomBounds()
        e_2.hideView(startMarker)
        e_2.hideView(endMarker)
        waveform.setShowBorders(false)
        refreshPlaybackView()
        soundTrack!!.cursorPosition = -1
        soundTrack!!.suspended = false
    }

    fun hasComposedFile(): Boolean {
        return soundTrack?.sourceInfo != null
    }

    /**
     * Stretches the selection to the limits found by computeSelectionBounds and moves the selected
     * filter with it.
     */
    fun resetSelectionToBounds() {
        val track = soundTrack!!
        val start = track.sampleToPx(track.lastCursor)
        val end = track.sampleToPx(track.reserved)
        track.scrollOffset = start
        track.viewWidth = end
        if (track.selectedFilter != null) {
            applySelectionToFilter()
        }
        refreshPlaybackView()
    }

    companion object {
        /**
         * When true, updateFling clamps leftOffset, refreshPlaybackView skips layoutMarkers and
         * updateFrame skips the eased scroll.
         */
        @JvmField
        var clampScroll = true

        // Set while the user drags a lane, so playback does not scroll it.
        @JvmField
        var userScrolling = false
    }
}
