package app.export

import android.graphics.Canvas
import app.audio.AudioClip
import app.blur.BlurFrameRenderer
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.JNI
import com.pellania.calrodor.ProjectUtils
import com.pellania.fragments.MainFragment
import java.io.File
import sessions.JniSession

/**
 * Background part of initEditorTask: a new preview renderer, the video's own sound on the empty voice
 * lane (audioBelongsToVideo) and the native sound sources of both lanes; true when that sound still
 * has to be opened (its gains read).
 */
class InitEditorBlock(private val fragment: MainFragment) {
    fun invoke(): Boolean {
        val activity = fragment.mainActivity
        val vm = activity.viewModel
        vm.subjectState?.release()
        val bitmap = activity.canvasBitmap
        vm.subjectState = BlurFrameRenderer(activity, if (bitmap != null) Canvas(bitmap) else Canvas())
        val video = vm.videoPath
        var converted = false
        if (EditorViewModel.audioBelongsToVideo && video != null && vm.voiceTrack.sourceFilters.isEmpty()) {
            // the video's sound, converted into the project's media folder, is the voice lane's clip
            val clip = AudioClip()
            clip.displayName = File(video).nameWithoutExtension
            clip.path = File(File(activity.filesDir, "currProj/media").apply { mkdirs() }, clip.displayName + ".m4a").path
            val jni = JNI()
            jni.session = JniSession(clip, 0)
            converted = jni.convertAudioJni(video, clip.path, 0f, 0f) == 0
            if (converted) vm.addSoundToTrack(vm.voiceTrack, clip)
        }
        synchronized(vm.soundFiles) {
            ProjectUtils.setSoundFileSources(vm.soundFiles)
        }
        ProjectUtils.setReelSources(vm.voiceTrack.sourceFilters, vm.musicTrack.sourceFilters)
        vm.recomputeAll()
        return converted
    }
}
