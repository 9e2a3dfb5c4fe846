/*
 * Splices the chunk into the track by splitting the current sources and filters at one sample
 * position, shifting the later pieces' filters by what precedes them, and refilling the track's
 * own lists in order before, chunk, after. Silence filters that end up sharing a start are then
 * merged. The pre-edit lists are copied before anything is cleared, so the stored pair holds the
 * old state and the new one. Only after that are the file recomposed and the trims recomputed.
 */
package app.editor

import app.audio.FilterTimeline
import app.audio.TrackSet
import audio.segment.SilenceFilter
import com.pellania.myviews.SoundTrackLayout
import kotlin.jvm.internal.Ref

/**
 * Inserts [chunk] into the sound track at the position given by `extraLength`:
 * the track is split in two there and becomes `before ++ chunk ++ after`, its
 * filters are rebuilt, and `Pair(previous state, new state)` is stored in [resultRef].
 * Without a sound track the chunk replaces the filters and [doneFlag] is set.
 */
internal class SoundTrackChunkMoveTask(
    private val layout: SoundTrackLayout,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val chunk: TrackSet,
    private val doneFlag: Ref.BooleanRef,
) {
    suspend fun run() {
        if (layout.soundTrack != null) {
            // The pixel offset extraLength is converted to samples and passed through alignTo1024;
            // before and after are both cut at this same value.
            val split = com.bumptech.glide.e_2.alignTo1024(layout.soundTrack!!.pxToSample(layout.soundTrack!!.extraLength))
            val track = layout.soundTrack!!
            // These are the track's live lists, not copies, so clearing and refilling them below
            // edits the track itself.
            val lead = track.sourceFilters to track.filters
            val original = TrackSet(ArrayList(lead.first), ArrayList(lead.second))
            val before   = track.extractRange(0, split).copy()
            val after    = track.extractRange(split, track.sourceInfo!!.sampleCount).copy()
            val chunkCopy = chunk.copy()
            val chunkLength = chunkCopy.remainingSamples()
            val beforeLength = before.remainingSamples()
            // Filter times move by the length of everything in front: with before at 1000 samples
            // and the chunk at 500, chunk filters shift by 1000 and after's filters by 1500.
            FilterTimeline.shiftFilters(chunkCopy, beforeLength)
            FilterTimeline.shiftFilters(after, beforeLength + chunkLength)
            lead.first.clear()
            lead.first.addAll(before.sources)
            lead.first.addAll(chunkCopy.sources)
            lead.first.addAll(after.sources)
            FilterTimeline.mergeAdjacentSilence(before, chunkCopy)
            FilterTimeline.mergeAdjacentSilence(chunkCopy, after)
            lead.second.clear()
            lead.second.addAll(before.effects)
            lead.second.addAll(chunkCopy.effects)
            lead.second.addAll(after.effects)
            track.updateActiveFilters()
            val activeFilters = track.activeFilters
            val merged = activeFilters.filterIsInstance<SilenceFilter>().toMutableList()
            var anyChanged = false
            // Silences starting at the same point are merged into one until none are left.
            var changed = true
            // Iteration restarts after each merge because merged was changed mid-loop. Silences at
            // 100–150 and 100–130 become one at 100–180.
            outer@ while (changed) {
                for (filter in merged) {
                    val other = merged.firstOrNull { it != filter && it.start == filter.start }
                    if (other != null) {
                        filter.end = filter.start + (filter.length() + other.length())
                        merged.remove(other)
                        changed = true
                        anyChanged = true
                        continue@outer
                    }
                }
                changed = false
            }
            // Walking backwards lets removals happen without skipping entries. Silences absorbed
            // by a merge are dropped from the track's filter list.
            for (i in lead.second.lastIndex downTo 0) {
                val filter = lead.second[i]
                if (filter is SilenceFilter && !merged.contains(filter)) {
                    lead.second.remove(filter)
                }
            }
            if (anyChanged) track.updateActiveFilters()
            track.sourceInfo = null
            resultRef.element = Pair(
                original,
                TrackSet(ArrayList(lead.first), ArrayList(activeFilters)),
            )
            layout.composeSoundFile()
            layout.recomputeTrims()
        } else {
            resultRef.element = layout.processChunk(chunk)
            doneFlag.element = true
        }
    }
}
