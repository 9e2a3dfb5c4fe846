/*
 * Dispatches a no-argument callback to one of many editor actions on MainFragment, chosen by the
 * integer kind passed at construction. Each branch reads and changes fragment, activity and
 * companion-level editor state directly, so it must run where that UI state may be touched.
 * Branches cover session or pending-intent handling, file picker launches, edit-mode and toolbar
 * changes, frame stepping and seeking, trim and track teardown, and playback toggling. Kinds 22
 * and 23 do the same thing, and any unmatched kind toggles playback.
 */
package app.export

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.blur.AppConfig
import app.blur.PlayerController
import app.calrodor.overlay.FilterOrder
import app.util.PickerState
import com.bumptech.glide.e_2
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.ProjectUtils
import com.pellania.calrodor.R
import com.pellania.fragments.MainFragment
import com.pellania.myviews.SoundTrackLayout
import com.pellania.text.TextPath
import java.io.File
import kotlinx.coroutines.launch

class DoneCallback(
    val fragment: MainFragment,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // A session file takes priority, and its flag is cleared before the job starts, so
                // a later call goes to the pending-intent path instead.
                if (fragment.getMainActivity().getHasSessionFile()) {
                    fragment.getMainActivity().setHasSessionFile(false)
                    val scope = fragment.lifecycleScope
                    scope.launchWhenStarted { ResumeIntentJob(fragment) }
                } else {
                    val pending = fragment.getMainActivity().getPendingIntent()
                    if (pending != null) {
                        // The pending intent is cleared before handling, so each one is handled
                        // once.
                        fragment.getMainActivity().setPendingIntent(null)
                        fragment.handleNewIntent(pending)
                    }
                }
            }
            1 -> {
                val activity = fragment.getMainActivity()
                var dir = activity.getExternalFilesDir(null)
                // Internal storage is used when getExternalFilesDir returns null.
                if (dir == null) dir = activity.getFilesDir()
                val projectsDir = File(dir, "Projects")
                if (!projectsDir.exists()) projectsDir.mkdir()
                val files = projectsDir.listFiles()
                // With no project files, or a null listFiles result from an unreadable or missing
                // folder, the picker is not launched.
                if (files == null || files.size == 0) {
                    e_2.showFinalAlertDialogText(
                        fragment.getMainActivity(),
                        fragment.getString(R.string.empty_app),
                        fragment.getString(R.string.attach),
                        4
                    )
                } else {
                    // The PickerState flags are set only if launch returns normally; on any
                    // exception the startActivityForResult path is used with the same intent and
                    // request code 1, and the flags stay as they were.
                    try {
                        fragment.setZoomIndex(1)
                        fragment.getFontPickerLauncher()
                            .launch(fragment.createFilePickerIntent(1))
                        PickerState.picking = false
                        PickerState.pickerOpened = true
                    } catch (fnf: Exception) {
                        fragment.startActivityForResult(fragment.createFilePickerIntent(1), 1)
                    }
                }
            }
            2 -> {
                try {
                    // Same launch-then-fallback pattern as kind 1, with request code 2 and no
                    // check for existing projects.
                    fragment.setZoomIndex(2)
                    fragment.getFontPickerLauncher()
                        .launch(fragment.createFilePickerIntent(2))
                    PickerState.picking = false
                    PickerState.pickerOpened = true
                } catch (fnf: Exception) {
                    fragment.startActivityForResult(fragment.createFilePickerIntent(2), 2)
                }
            }
            3 -> {
                // The root must be a ConstraintLayout or the cast throws; the divider is removed
                // and the sticky toolbar turned off before setEditMode, so updateMenuVisibility
                // runs with edit mode on.
                val layout = fragment.getBinding().getRoot() as ConstraintLayout
                val divider = layout.findViewById<View>(R.id.divider)
                layout.removeView(divider)
                fragment.getMainActivity().setStickyToolbar(false)
                e_2.putBooleanPref(
                    fragment.getMainActivity(),
                    "st", false
                )
                fragment.setEditMode(true)
                fragment.updateMenuVisibility()
            }
            4 -> {
                fragment.setAutoScrollEnabled(false)
                fragment.getThumbnailsView().setAutoScrolling(false)
                fragment.setTrackUpdating(false)
            }
            5 -> fragment.getMainActivity().finish()
            6 -> {
                // The same IntegerCallback is used either way; without a current project the
                // save-as dialog comes first.
                val callback = IntegerCallback(fragment, 4)
                if (fragment.getMainActivity().getViewModel().getCurrentProject() != null) {
                    fragment.getMainActivity().processSelected(callback)
                } else {
                    fragment.getMainActivity().showSaveAsDialog(callback)
                }
            }
            7 -> fragment.resetProject()
            8 -> {
                // Kind 8 requires the selection to be a TextPath or the cast throws, whereas kind
                // 17 accepts any element and skips null.
                val region = fragment.getSelectedElement() as TextPath
                fragment.setPendingSave(true)
                fragment.setZoomScale(region.getMaxValue())
                fragment.getPlayer().jumpTo(region.getMinValue())
            }
            9 -> {
                AppConfig.setExportFormat(e_2.getStringPref(
                    fragment.getMainActivity(),
                    "cvt",
                    "Video"
                )!!)
                fragment.openPanel(R.id.rb1)
            }
            10 -> fragment.showPreviewOptions(null)
            11 -> {
                val pos = PlayerController.getPosition()
                // Steps back one frame: at 30 fps and position 0.02, previous is 0.02 - 0.0333 =
                // -0.0133, clamped to 0. Elements are scaled to the new time before the seek.
                var previous = pos - 1.0f / AppConfig.getFrameRate()
                if (previous < 0.0f) previous = 0.0f
                fragment.scaleElements(previous)
                fragment.getPlayer().seekTo(previous, true, true)
            }
            12 -> {
                // Position is synced and controls refreshed before the seek reads getCurrentTime.
                fragment.syncPlayerPosition(true)
                fragment.refreshControls()
                fragment.getPlayer().seekTo(fragment.getCurrentTime(), true, true)
                fragment.updateToolbar()
            }
            13 -> {
                val pos = PlayerController.getPosition()
                // Steps forward one frame, clamped to total length: at 25 fps, position 9.98 and
                // length 10.0 give 10.02, clamped to 10.0.
                var next = pos + 1.0f / AppConfig.getFrameRate()
                val max = fragment.getMainActivity().getViewModel().getTotalLength()
                if (next > max) next = max
                fragment.getPlayer().seekTo(next, true, true)
            }
            14 -> {
                fragment.getCanvas().copy(true)
                fragment.updateToolbar()
            }
            15 -> {
                fragment.setChunkMarkers(0, false)
                fragment.resetPanelConstraints()
                // Pending cuts replace the stored trims of the active tab; trims are reloaded
                // before the chunk is split, and cuts are cleared so a repeat call only updates
                // the toolbar.
                if (fragment.getCuts() != null) {
                    EditorViewModel.Companion.getVideoTrims()[fragment.getActiveTab()] =
                        fragment.getCuts()!!
                    fragment.getMainActivity().getViewModel().reloadTrims()
                    fragment.splitChunk(fragment.getActiveTab())
                    fragment.setCuts(null)
                } else {
                    fragment.updateToolbar()
                }
            }
            16 -> {
                // Launches the picker with index 0 directly; PickerState is not changed in this
                // branch.
                fragment.setZoomIndex(0)
                fragment.getFontPickerLauncher()
                    .launch(fragment.createFilePickerIntent(0))
            }
            17 -> {
                val element = fragment.getSelectedElement()
                if (element != null) {
                    fragment.setPendingSave(true)
                    fragment.setZoomScale(element.getMaxValue())
                    fragment.getPlayer().jumpTo(element.getMinValue())
                }
            }
            18 -> {
                // Same zoom-and-jump as kind 17, over the thumbnails view's end and start markers.
                fragment.setPendingSave(true)
                fragment.setZoomScale(fragment.getThumbnailsView().getEndMarkerTime())
                fragment.getPlayer()
                    .jumpTo(fragment.getThumbnailsView().getStartMarkerTime())
            }
            19 -> {
                // Music teardown releases the track, then resets its apply button and the panel
                // constraints.
                MainFragment.releaseTrack(fragment, fragment.getMusicTrack())
                e_2.hideView(fragment.getMusicTrack())
                fragment.setButtonState(R.id.apply_music, true, true)
                fragment.resetPanelConstraints()
                fragment.updateOptionVisibility()
            }
            20 -> {
                MainFragment.releaseTrack(fragment, fragment.getVoiceTrack())
                e_2.hideView(fragment.getVoiceTrack())
                fragment.setButtonState(R.id.apply_voice, true, true)
                fragment.updateOptionVisibility()
                // After the voice track is removed, audio is marked as not belonging to the video;
                // if the music track still has sources, the player is rewired to it and its
                // offset, scroll and zoom are realigned with the thumbnails view and the marker
                // position.
                EditorViewModel.Companion.setAudioBelongsToVideo(false)
                if (fragment.getMainActivity()
                        .getViewModel().getMusicTrack().hasSources()
                ) {
                    fragment.wireTrackListeners()
                    fragment.getPlayer().setSoundTrack(fragment.getMusicTrack())
                    // toInt truncates the thumbnails offset, dropping any fraction.
                    fragment.getMusicTrack().setOffset(fragment.getThumbnailsView().getOffset().toInt())
                    val soundTrack = fragment.getMusicTrack().getSoundTrack()!!
                    soundTrack.setScrollOffset(
                        fragment.getMusicTrack().getSoundTrack()!!.getRightOffset()
                    )
                    fragment.updatePlayheadOffset()
                    fragment.getMusicTrack().updateZoomBounds()
                    SoundTrackLayout.scrollByDelta(
                        fragment.getMusicTrack(),
                        EditorViewModel.Companion.getMarkerPos()
                    )
                }
            }
            21 -> {
                val globalList = fragment.getMainActivity().getViewModel().getGlobalPaths()
                // Global paths are sorted in place by FilterOrder.SIZE before the blur marks are
                // updated.
                globalList.sortWith(FilterOrder.SIZE)
                fragment.updateManualBlurMarks()
                fragment.getThumbnailsView().resetThumbnails()
                val controller = fragment.getMainActivity().getViewModel().getPlayerController()
                // A null player controller skips the state update.
                if (controller != null) {
                    controller.postStateUpdate()
                }
                // Only edit state 2 clears the selection.
                if (fragment.getEditState() == 2) {
                    fragment.setSelectedElement(null)
                    fragment.deselectElement()
                }
                val scope = fragment.lifecycleScope
                // Launching in lifecycleScope ties RestorePlaybackJob to the fragment's lifecycle.
                scope.launch { RestorePlaybackJob(fragment) }
                fragment.updateToolbar()
            }
            // Kinds 22 and 23 both store whether the player is released as the resume-after-seek
            // flag.
            22 -> fragment.setResumeAfterSeek(fragment.getPlayer().getReleased())
            23 -> fragment.setResumeAfterSeek(fragment.getPlayer().getReleased())
            else -> {
                val bg = EditorViewModel.Companion.getBgColor()
                // Any unmatched kind applies the global volume before toggling playback.
                ProjectUtils.applyGlobalVolume()
                fragment.getPlayer().togglePlayback()
            }
        }
    }
}
