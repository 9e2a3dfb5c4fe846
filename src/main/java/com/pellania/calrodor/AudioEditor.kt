package com.pellania.calrodor

import app.audio.FilterTimeline

/** Settings and bookkeeping shared by the audio editor's lanes. */
object AudioEditor {
    /** When true, playback may run past the end of the lane's sound. */
    @JvmField
    var unlimitedPlayback = false

    /** A lane's filters changed: the project has to be saved again. */
    @JvmStatic
    fun saveTrackState(track: FilterTimeline) {
        EditorViewModel.saveChanges = true
    }
}
