package app.export

import android.graphics.Canvas
import app.blur.BlurFrameRenderer
import com.pellania.calrodor.ProjectUtils
import com.pellania.fragments.MainFragment

/**
 * Background part of initEditorTask: a new preview renderer and the native sound sources of both
 * lanes.
 */
class InitEditorBlock(private val fragment: MainFragment) {
    fun invoke() {
        val activity = fragment.mainActivity
        val vm = activity.viewModel
        vm.subjectState?.release()
        val bitmap = activity.canvasBitmap
        vm.subjectState = BlurFrameRenderer(activity, if (bitmap != null) Canvas(bitmap) else Canvas())
        synchronized(vm.soundFiles) {
            ProjectUtils.setSoundFileSources(vm.soundFiles)
        }
        ProjectUtils.setReelSources(vm.voiceTrack.sourceFilters, vm.musicTrack.sourceFilters)
        vm.recomputeAll()
    }
}
