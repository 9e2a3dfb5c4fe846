/*
 * Continues the voice-recording flow after an asynchronous step, choosing its behaviour by the
 * kind fixed at construction. For kind 0 it stores the typed title on the fragment and requests
 * storage permission. For other kinds it checks the saved recording's Uri: null shows an error,
 * and otherwise the fragment args' updateSoundFiles flag decides between adding a clip to an
 * editor track or calling onReady. It reads the static EditorViewModel flags softInputPending and
 * trackToUpdate.
 */
package app.export

import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import app.audio.AudioClip
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.R
import com.pellania.fragments.RecordVoiceFragment
import kotlinx.coroutines.launch

// kind 0 receives the audio name typed by the user; any other kind receives the Uri of the saved recording
public class RecordVoiceCallback(private val fragment: RecordVoiceFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if the value is not a String, so kind 0 callers must pass one.
                val audioName = value as String
                if (EditorViewModel.softInputPending) {
                    val imm = fragment.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    @Suppress("DEPRECATION")
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                }
                // Set before the permission request; the clip built below reads it again as its
                // title.
                fragment.recordingTitle = audioName
                fragment.requestStoragePermission()
            }
            else -> {
                // Null means saving failed.
                val uri = value as Uri?
                if (uri == null) {
                    fragment.mainActivity.hidePleaseWait()
                    fragment.mainActivity.showErrorDialog()
                } else if ((fragment.viewModel.value as RecordVoiceFragmentArgs).updateSoundFiles) {
                    // Runs in the fragment's lifecycleScope, so the work is cancelled when the
                    // fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        val audio = fragment.mainActivity.viewModel.loadFromUri(uri)
                        fragment.mainActivity.viewModel
                        // If loadFromUri returns null, the path is null but the clip is still
                        // added.
                        val clip = AudioClip(
                            audio?.path,
                            fragment.recordingTitle,
                            -1L,
                            true
                        )
                        fragment.mainActivity.hidePleaseWait()
                        // 0 picks voiceTrack; any other value, such as 1, picks musicTrack.
                        if (EditorViewModel.trackToUpdate == 0) {
                            fragment.mainActivity.viewModel.addSoundToTrack(fragment.mainActivity.viewModel.voiceTrack, clip)
                        } else {
                            fragment.mainActivity.viewModel.addSoundToTrack(fragment.mainActivity.viewModel.musicTrack, clip)
                        }
                        // Go back to the editor screen
                        val controller = fragment.mainActivity.navController
                        // With false, mainFragment stays on the stack and only the screens above
                        // it are removed.
                        controller.popBackStack(R.id.mainFragment, false)
                    }
                } else {
                    fragment.mainActivity.hidePleaseWait()
                    fragment.onReady()
                }
            }
        }
    }
}
