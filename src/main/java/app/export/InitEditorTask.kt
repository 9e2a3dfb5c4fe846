/*
 * Sets up the editor while a wait indicator shows. It clears existing tracks when a subject is
 * loaded, runs InitEditorBlock on IO, and may wait for audio processing. It then builds tracks,
 * thumbnails, player, video, panels and canvas in order. A cancellation hides the indicator and is
 * rethrown. Any other exception is printed and skips the rest of the setup, but the indicator is
 * still hidden and a pending intent is still handled.
 */
package app.export

import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.fragments.MainFragment
import androidx.lifecycle.viewModelScope
import app.blur.ProcessAudioCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun MainFragment.initEditorTask() {
    mainActivity.showPleaseWait()
    try {
        if (mainActivity.viewModel.subjectState != null) {
            resetTracks()
        }
        val opening = withContext(Dispatchers.IO) {
            InitEditorBlock(this@initEditorTask).invoke()
        }
        // the video's sound is read like a picked clip (gains for its waveform) before the lanes get their tracks
        if (opening) suspendCoroutine<Unit> { done ->
            val vm = mainActivity.viewModel
            // The task resumes only through this callback, so it stays suspended until
            // ProcessAudioCoroutine invokes it.
            vm.viewModelScope.launch(Dispatchers.IO, block = ProcessAudioCoroutine(vm, {}, null, { done.resume(Unit) }, null)
                as suspend CoroutineScope.() -> Unit)
        }
        mainActivity.itemsEnabled = false
        updateMenuVisibility()
        initTracks()
        setupThumbnails()
        mainActivity.viewModel.updateSlotTime()
        player.soundTrack = activeTrack
        refreshControls()
        loadVideo()
        resetPanelConstraints()
        val previewDims = EditorViewModel.previewRect
        // The canvas size is the preview rectangle truncated to Int, e.g. 720.8 by 1280.4 gives
        // 720 by 1280.
        mainActivity.prepareCanvas(previewDims.width().toInt(), previewDims.height().toInt())
        updateToolbar()
    } catch (error: CancellationException) {
        mainActivity.hidePleaseWait()
        // The hide is needed here because rethrowing skips the hide after the try.
        throw error
    } catch (error: Exception) {
        error.printStackTrace()
    }
    mainActivity.hidePleaseWait()
    val pending = mainActivity.pendingIntent
    if (pending != null) {
        // The field is cleared before handling so the same intent is not handled twice.
        mainActivity.pendingIntent = null
        handleNewIntent(pending)
    }
}
