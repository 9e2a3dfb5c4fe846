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
import app.blur.SortComparator
import app.util.PickerState
import com.bumptech.glide.e_2
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.ProjectUtils
import com.pellania.calrodor.R
import com.pellania.fragments.MainFragment
import com.pellania.myviews.SoundTrackLayout
import app.calrodor.overlay.BlurRegion
import app.editor.MultiAction
import audio.segment.SilenceFilter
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
                if (fragment.mainActivity.hasSessionFile) {
                    fragment.mainActivity.hasSessionFile = false
                    val scope = fragment.lifecycleScope
                    scope.launchWhenStarted { ResumeIntentJob(fragment).invoke() }
                } else {
                    val pending = fragment.mainActivity.pendingIntent
                    if (pending != null) {
                        // The pending intent is cleared before handling, so each one is handled
                        // once.
                        fragment.mainActivity.pendingIntent = null
                        fragment.handleNewIntent(pending)
                    }
                }
            }
            1 -> {
                val activity = fragment.mainActivity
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
                        fragment.mainActivity,
                        fragment.getString(R.string.empty_app),
                        fragment.getString(R.string.attach),
                        4
                    )
                } else {
                    // The PickerState flags are set only if launch returns normally; on any
                    // exception the startActivityForResult path is used with the same intent and
                    // request code 1, and the flags stay as they were.
                    try {
                        fragment.zoomIndex = 1
                        fragment.fontPickerLauncher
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
                    fragment.zoomIndex = 2
                    fragment.fontPickerLauncher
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
                val layout = fragment.binding!!.root
                val divider = layout.findViewById<View>(R.id.divider)
                layout.removeView(divider)
                fragment.mainActivity.setStickyToolbar(false)
                e_2.putBooleanPref(
                    fragment.mainActivity,
                    "st", false
                )
                fragment.setEditMode(true)
                fragment.updateMenuVisibility()
            }
            4 -> {
                fragment.autoScrollEnabled = false
                fragment.thumbnailsView.autoScrolling = false
                fragment.trackUpdating = false
            }
            5 -> fragment.mainActivity.finish()
            6 -> {
                // The same IntegerCallback is used either way; without a current project the
                // save-as dialog comes first.
                val callback = FragmentActionHandler(fragment, 4)
                if (fragment.mainActivity.viewModel.currentProject != null) {
                    fragment.mainActivity.processSelected(callback)
                } else {
                    fragment.mainActivity.showSaveAsDialog(callback)
                }
            }
            7 -> fragment.resetProject()
            8 -> {
                // Kind 8 requires the selection to be a TextPath or the cast throws, whereas kind
                // 17 accepts any element and skips null.
                val region = fragment.selectedElement as BlurRegion
                fragment.pendingSave = true
                fragment.zoomScale = region.maxValue
                fragment.player.jumpTo(region.minValue)
            }
            9 -> {
                AppConfig.mediaType = (e_2.getStringPref(
                    fragment.mainActivity,
                    "cvt",
                    "Video"
                )!!)
                fragment.openPanel(R.id.rb1)
            }
            10 -> fragment.showPreviewOptions(null)
            11 -> {
                val pos = PlayerController.position
                // Steps back one frame: at 30 fps and position 0.02, previous is 0.02 - 0.0333 =
                // -0.0133, clamped to 0. Elements are scaled to the new time before the seek.
                var previous = pos - 1.0f / AppConfig.frameRate
                if (previous < 0.0f) previous = 0.0f
                fragment.scaleElements(previous)
                fragment.player.seekTo(previous, true, true)
            }
            12 -> {
                fragment.onThumbnailsReady(true)
                // Position is synced and controls refreshed before the seek reads getCurrentTime.
                fragment.syncPlayerPosition(true)
                fragment.refreshControls()
                fragment.player.seekTo(fragment.currentTime, true, true)
                fragment.updateToolbar()
            }
            13 -> {
                val pos = PlayerController.position
                // Steps forward one frame, clamped to total length: at 25 fps, position 9.98 and
                // length 10.0 give 10.02, clamped to 10.0.
                var next = pos + 1.0f / AppConfig.frameRate
                val max = fragment.mainActivity.viewModel.getTotalLength()
                if (next > max) next = max
                fragment.player.seekTo(next, true, true)
            }
            14 -> {
                fragment.canvas.copy(true)
                fragment.updateToolbar()
            }
            15 -> {
                fragment.setChunkMarkers(0, false)
                fragment.resetPanelConstraints()
                // Pending cuts replace the stored trims of the active tab; trims are reloaded
                // before the chunk is split, and cuts are cleared so a repeat call only updates
                // the toolbar.
                if (fragment.cuts != null) {
                    EditorViewModel.videoTrims[fragment.activeTab] =
                        fragment.cuts!!
                    fragment.mainActivity.viewModel.reloadTrims()
                    // The video's own audio (the voice lane) loses the same parts: its trims are the cuts at
                    // their places on the kept timeline (restoring clears them, removeSoundTrackTask)
                    if (EditorViewModel.audioBelongsToVideo && fragment.voiceTrack.waveformReady) {
                        val track = fragment.voiceTrack.soundTrack!!
                        val rate = track.sourceInfo!!.sampleRate / 1000000.0
                        val trims = fragment.mainActivity.viewModel.computeRanges(fragment.cuts!!)
                            .map { SilenceFilter((it.start * rate).toInt(), (it.end * rate).toInt()) }
                        fragment.lifecycleScope.launch {
                            fragment.voiceTrack.replaceTrimFilters(trims)
                            fragment.updateTrack(track, false)
                        }
                    }
                    fragment.splitChunk(fragment.activeTab)
                    fragment.cuts = null
                } else {
                    fragment.updateToolbar()
                }
            }
            16 -> {
                // Launches the picker with index 0 directly; PickerState is not changed in this
                // branch.
                fragment.zoomIndex = 0
                fragment.fontPickerLauncher
                    .launch(fragment.createFilePickerIntent(0))
            }
            17 -> {
                val element = fragment.selectedElement
                if (element != null) {
                    fragment.pendingSave = true
                    fragment.zoomScale = element.maxValue
                    fragment.player.jumpTo(element.minValue)
                }
            }
            18 -> {
                // Same zoom-and-jump as kind 17, over the thumbnails view's end and start markers.
                fragment.pendingSave = true
                fragment.zoomScale = fragment.thumbnailsView.endMarkerTime
                fragment.player
                    .jumpTo(fragment.thumbnailsView.startMarkerTime)
            }
            19 -> {
                // Music teardown releases the track, then resets its apply button and the panel
                // constraints.
                MultiAction(fragment.musicTrack, 8, fragment).invoke()
                e_2.hideView(fragment.musicTrack)
                fragment.setButtonState(R.id.apply_music, true, true)
                fragment.resetPanelConstraints()
                fragment.updateOptionVisibility()
            }
            20 -> {
                // the lane's clips leave the engine's reels, the unused ones their gains too
                MultiAction(fragment.voiceTrack, 8, fragment).invoke()
                e_2.hideView(fragment.voiceTrack)
                fragment.setButtonState(R.id.apply_voice, true, true)
                fragment.updateOptionVisibility()
                // After the voice track is removed, audio is marked as not belonging to the video;
                // if the music track still has sources, the player is rewired to it and its
                // offset, scroll and zoom are realigned with the thumbnails view and the marker
                // position.
                EditorViewModel.audioBelongsToVideo = false
                if (fragment.mainActivity
                        .viewModel.musicTrack.hasSources()
                ) {
                    fragment.wireTrackListeners()
                    fragment.player.soundTrack = fragment.musicTrack
                    // toInt truncates the thumbnails offset, dropping any fraction.
                    fragment.musicTrack.setOffset(fragment.thumbnailsView.offset.toInt())
                    val soundTrack = fragment.musicTrack.soundTrack!!
                    soundTrack.scrollOffset =
                        fragment.musicTrack.soundTrack!!.rightOffset
                    fragment.updatePlayheadOffset()
                    fragment.musicTrack.updateZoomBounds()
                    fragment.musicTrack.scrollByDelta(
                        EditorViewModel.markerPos
                    )
                }
            }
            21 -> {
                val globalList = fragment.mainActivity.viewModel.globalPaths
                // Global paths are sorted in place by start time before the blur marks are
                // updated.
                globalList.sortWith(SortComparator(1))
                fragment.updateManualBlurMarks()
                fragment.thumbnailsView.refreshThumbnails()
                val controller = fragment.mainActivity.viewModel.playerController
                // A null player controller skips the state update.
                if (controller != null) {
                    controller.postStateUpdate()
                }
                // Only edit state 2 clears the selection.
                if (fragment.editState == 2) {
                    fragment.setSelectedElement(null)
                    fragment.deselectElement()
                }
                val scope = fragment.lifecycleScope
                // Launching in lifecycleScope ties RestorePlaybackJob to the fragment's lifecycle.
                scope.launch { RestorePlaybackJob(fragment).invoke() }
                fragment.updateToolbar()
            }
            // Kinds 22 and 23 both store whether the player is released as the resume-after-seek
            // flag.
            22 -> fragment.resumeAfterSeek = fragment.player.playing
            23 -> fragment.resumeAfterSeek = fragment.player.playing
            else -> {
                // Any unmatched kind applies the global volume before toggling playback.
                ProjectUtils.applyGlobalVolume()
                fragment.player.togglePlayback()
            }
        }
    }
}
