/*
 * Runs a two-lane audio editor screen, with a voice lane and a music lane. Each lane is a
 * SoundTrackLayout bound to a FilterTimeline held in the activity's view model. Tool ids go to
 * handleToolClick and toolbar ids go to onPositionChanged; both create, commit or remove filters
 * on the selected lane and record undo steps. The changed lane's filters and trims then go to the
 * native side through pushFiltersToNative or syncSoundTrack. Edits that change sound sit between
 * pausePlayback and resumeIfPlaying, which share the resumePlayback flag. binding is set in
 * onCreateView and cleared in onDestroyView, so every helper that reads binding!! must run between
 * those two calls.
 */
package com.pellania.calrodor

import android.Manifest
import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

import com.pellania.myviews.RulerDecimal
import com.pellania.myviews.SoundTrackLayout

import audio.segment.AttenuatorFilter
import audio.segment.CutFilter
import audio.segment.Filter
import audio.segment.SilenceFilter
import audio.segment.SmoothAttenuatorFilter

import app.action.ActionGroup
import app.action.EditAction
import app.action.SoundTrackEditAction
import anim.TrackAnimatorListener
import app.audio.FilterTimeline
import app.blur.ActionItem
import app.blur.AudioPlaybackController
import app.blur.EditAudioAction
import app.blur.EditAudioClickListener
import app.blur.editAudioFinisher
import app.blur.EditAudioListener
import app.blur.EditMenuActionHandler
import app.blur.MarginResetListener
import app.blur.MediaFileUtils
import app.blur.PanelAnimatorListener
import blur.PermissionDialogListener
import app.blur.RulerValueListener
import app.blur.soundTrackLoader
import app.blur.SoundTrackRemover
import app.blur.ToolAdapter
import blur.TrackLayoutAction
import callbacks.RestoreFilterCallback
import com.pellania.calrodor.databinding.FragmentEditAudioBinding
import app.ui.HelpFragment
import app.export.BaseFragment

/**
 * The overridden hooks (onReady, onCleanup, onPageSelected, onTabSelected, onPositionChanged,
 * handleNewIntent) are called from outside this class. onPositionChanged treats android.R.id.home
 * as a back step and passes it to onReady.
 */
class EditAudioFragment : BaseFragment() {

    /**
     * Written by pausePlayback with whether playback was running at that moment. resumeIfPlaying
     * restarts playback only when this is true. The volume and attenuator panels set it to false,
     * so a later resumeIfPlaying leaves playback stopped.
     */
    var resumePlayback = false
    @JvmField var flag = false
    /**
     * Created in onViewCreated. Any earlier access throws UninitializedPropertyAccessException, so
     * configureTracks and updateToolButtons must not run before that point.
     */
    lateinit var audioPlayer: AudioPlaybackController
    /**
     * Bound to the main looper in onViewCreated.
     */
    lateinit var handler: Handler
    /**
     * The voice lane's listener (index 0) and the music lane's listener (index 1) are created in
     * onViewCreated. configureTracks and setupTrack attach them to the lanes. Calls made through
     * ?. do nothing while a listener is still null.
     */
    var voiceEventsListener: EditAudioListener? = null
    var musicEventsListener: EditAudioListener? = null
    @JvmField var pendingIndex = 0
    /**
     * Non-null only from onCreateView until onDestroyView. Outside that window every binding!! in
     * this class throws a NullPointerException.
     */
    @JvmField var binding: FragmentEditAudioBinding? = null
    /**
     * dismissEditPanel resets this to 0. While a panel is showing, updateTitle also maps 1 to the
     * tool-options title and any other value to the reset-track title.
     */
    var dialogState = 0  // 2 = volume panel, 3 = attenuator panel

    /**
     * The voice timeline wins whenever it is selected. In every other case, including when neither
     * lane is selected, the music timeline is returned, so callers must check hasSelectedTrack
     * first if that matters.
     */
    val selectedSoundTrack: FilterTimeline
        get() = if (mainActivity.viewModel.voiceTrack.selected)
            mainActivity.viewModel.voiceTrack
        else
            mainActivity.viewModel.musicTrack

    /**
     * True whenever the view model holds a trackSet. It keeps the option buttons visible even for
     * a lane with no ready waveform.
     */
    val hasBackgroundMusic: Boolean
        get() = mainActivity.viewModel.trackSet != null

    /**
     * Before leaving the screen it closes panels and the contextual menu, deselects both lanes
     * without the collapse animation, ends splitting mode and closes the edit panel. It then
     * navigates by id. An unknown id performs only this cleanup and navigates nowhere.
     */
    fun onActionClicked(id: Int) {
        mainActivity.dismissPanels()
        if (mainActivity.binding.contextualMenu.isEnabled) mainActivity.hideContextualMenu()

        if (mainActivity.viewModel.musicTrack.selected) {
            deselectTrack(binding!!.musicTrackLayout, waveformsReady = false)
            if (binding!!.musicTrackLayout.splitting) clearSplitting(binding!!.musicTrackLayout)
        }
        if (mainActivity.viewModel.voiceTrack.selected) {
            deselectTrack(binding!!.voiceTrackLayout, waveformsReady = false)
            if (binding!!.voiceTrackLayout.splitting) clearSplitting(binding!!.voiceTrackLayout)
        }

        dismissEditPanel(false)
        // Each lane's current length is stored in lastLength just before navigation.
        mainActivity.viewModel.voiceTrack.lastLength = mainActivity.viewModel.voiceTrack.currentLength()
        mainActivity.viewModel.musicTrack.lastLength = mainActivity.viewModel.musicTrack.currentLength()

        // After this, every waveformReady check (syncSoundTrack, updateWaveformStates, the volume
        // rulers) treats both lanes as not ready until something sets the flag again.
        binding!!.voiceTrackLayout.waveformReady = false
        binding!!.musicTrackLayout.waveformReady = false

        val navController = com.bumptech.glide.e_2.findNavController(this)

        when (id) {
            R.id.action_pick_video -> {
                val nextArgs = bundleOf()
                navController.navigate(R.id.videoFragment, nextArgs, null)
            }

            R.id.action_pick_audio -> {
                // Request code 160 pairs with case 160 in onPageSelected and onTabSelected.
                // Android 13 and later use READ_MEDIA_AUDIO; older versions use
                // READ_EXTERNAL_STORAGE. When the check returns false, nothing navigates here.
                if (mainActivity.checkOrRequestPermission(
                        160,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    mainActivity.audioPickerOpen = true
                    val vm = mainActivity.viewModel
                    // A trackToUpdate of 0 targets the voice lane; any other value targets the
                    // music lane. For example, handleNewIntent sets it to 1 and so targets music.
                    // pendingTasks is emptied and refilled with that lane's sourceFilters before
                    // navigating.
                    val targetTrack = if (EditorViewModel.trackToUpdate == 0) vm.voiceTrack else vm.musicTrack
                    vm.pendingTasks.clear()
                    vm.pendingTasks.addAll(targetTrack.sourceFilters)
                    val args = Bundle().apply { putBoolean("goBackToMain", false) }
                    navController.navigate(R.id.audioFragment, args, null)
                }
            }

            R.id.action_record_audio -> {
                // Request code 100 pairs with case 100 in onPageSelected and onTabSelected.
                if (mainActivity.checkOrRequestPermission(100, Manifest.permission.RECORD_AUDIO)) {
                    navController.navigate(R.id.recordVoiceFragment, bundleOf("updateSoundFiles" to true), null)
                }
            }
        }
    }

    /**
     * With waveformsReady false, the lane's selection is hidden and its flag cleared, and nothing
     * else happens; onActionClicked uses this form. With true, the tool rows are also refreshed
     * and the lane is collapsed through animateTrackCollapse, as commitEdit does.
     */
    fun deselectTrack(track: SoundTrackLayout, waveformsReady: Boolean) {
        track.hideSelection()
        track.soundTrack!!.selected = false
        if (waveformsReady) {
            updateButtonVisibility()
            animateTrackCollapse(track)
        }
    }

    /**
     * Searches the whole view tree for panel_root and returns whether one was found. dialogState
     * returns to 0 even when no panel exists. consume is passed unchanged to
     * animateViewVisibility.
     */
    fun dismissEditPanel(consume: Boolean): Boolean {
        dialogState = 0
        val panel = binding!!.root.findViewById<View>(R.id.panel_root)
        if (panel != null) mainActivity.animateViewVisibility(panel, consume)
        return panel != null
    }

    /**
     * A panel counts as showing only when it exists and is enabled, so a panel that is still in
     * the tree but disabled returns false.
     */
    fun isEditPanelShowing(): Boolean {
        val panel = binding!!.root.findViewById<View>(R.id.panel_root)
        return panel != null && panel.isEnabled
    }

    fun hasSelectedTrack(): Boolean =
        mainActivity.viewModel.voiceTrack.selected || mainActivity.viewModel.musicTrack.selected

    /**
     * If both lanes are somehow selected, the music lane is committed. The steps run in a fixed
     * order: leave splitting mode, pause, record the undo step, deselect and collapse, push the
     * filters to the native side, pick the master lane, resume if playing, then refresh the
     * toolbar.
     */
    fun commitEdit() {
        val layout = if (mainActivity.viewModel.musicTrack.selected) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
        if (layout.splitting) clearSplitting(layout)
        pausePlayback()
        commitSelectedEdit(layout)
        deselectTrack(layout, waveformsReady = true)
        pushFiltersToNative(layout.soundTrack!!)
        updateWaveformStates()
        resumeIfPlaying()
        refreshToolbar()
    }

    /** Ends the lane's selected edit (its filter stays in the lane) and records it as one undo step. */
    fun commitSelectedEdit(layout: SoundTrackLayout) {
        // The filters returned here decide the undo entry. An empty list records nothing. One
        // filter becomes a single SoundTrackEditAction. Two or more, for example three, are
        // wrapped in one ActionGroup, so a single undo reverts all three.
        val edited = layout.commitSelectedFilter()
        if (edited.size > 0) {
            val action: EditAction = if (edited.size == 1)
                SoundTrackEditAction(mainActivity, edited[0], null, layout.nReel, 4)
            else
                ActionGroup(mainActivity, layout.nReel, edited)
            mainActivity.viewModel.pushUndo(action)
        }
    }

    /**
     * With init true, the lane's volume is reset to 100, its listener is wired and told about the
     * timeline and its trackIndex, and the global volume is reapplied. A lane with nReel 0 is the
     * voice lane; any other value is music. In every case the source lists are sent to
     * ProjectUtils and the lane is synced, redrawn and announced with a toast.
     */
    fun setupTrack(trackLayout: SoundTrackLayout, init: Boolean) {
        if (init) {
            if (trackLayout.nReel == 0) {
                voiceEventsListener?.onSoundTrackSet(mainActivity.viewModel.voiceTrack)
                voiceEventsListener?.onPositionChanged(mainActivity.viewModel.voiceTrack.trackIndex)
                trackLayout.commonEventsListener = voiceEventsListener
                EditorViewModel.track1Volume = 100
                // The voice lane takes the music timeline's leftOffset as its offset, and the
                // music lane's extra offset is reset to 0.
                trackLayout.setOffset(mainActivity.viewModel.musicTrack.leftOffset)
                binding!!.musicTrackLayout.setExtraOffset(0)
            } else {
                musicEventsListener?.onSoundTrackSet(mainActivity.viewModel.musicTrack)
                musicEventsListener?.onPositionChanged(mainActivity.viewModel.musicTrack.trackIndex)
                trackLayout.commonEventsListener = musicEventsListener
                EditorViewModel.track2Volume = 100
            }
            // Runs after the volume reset above, so the value applied is 100 for whichever lane
            // was initialised.
            ProjectUtils.applyGlobalVolume()
        }

        val bgColor = EditorViewModel.bgColor
        ProjectUtils.setSoundFileSources(mainActivity.viewModel.trackToUpdateList)
        ProjectUtils.setReelSources(mainActivity.viewModel.voiceTrack.sourceFilters, mainActivity.viewModel.musicTrack.sourceFilters)
        // Sends trims and filters to the native side and recomputes the lane's lengths and the
        // player duration; see syncSoundTrack below.
        syncSoundTrack(this, trackLayout.soundTrack!!)

        trackLayout.refreshSoundTrack()
        // When the voice lane was set up and the music waveform is ready, the music lane's
        // heights, zoom bounds and drawing are refreshed against the new voice state.
        if (trackLayout == binding!!.voiceTrackLayout) {
            if (binding!!.musicTrackLayout.waveformReady) {
                binding!!.musicTrackLayout.restoreWaveformHeights()
                binding!!.musicTrackLayout.updateZoomBounds()
                binding!!.musicTrackLayout.waveform.invalidate()
            }
        } else if (binding!!.voiceTrackLayout.waveformReady) {
            binding!!.musicTrackLayout.restoreWaveformHeights()
            binding!!.musicTrackLayout.waveform.invalidate()
        }

        // Sets the shared saveChanges flag, as every edit path in this class does.
        EditorViewModel.saveChanges = true
        mainActivity.viewModel.updateThumbnailPositions()
        val activity = mainActivity
        android.widget.Toast.makeText(activity, activity.getString(R.string.msgVolumePreview), android.widget.Toast.LENGTH_SHORT).apply { setGravity(48, 0, 64) }.show()
        refreshToolbar()
    }

    /**
     * Looks up the filter that covers extraLength on this lane. Any filter there other than a
     * CutFilter shows an error dialog and stops. No filter, or a CutFilter, lets the code
     * continue. Without a trackSet it returns silently. Otherwise soundTrackLoader runs in
     * lifecycleScope, which is cancelled when the fragment's lifecycle is destroyed.
     */
    fun processAudioTrack(audioLayout: SoundTrackLayout) {
        val st = audioLayout.soundTrack
        val filter = st?.findFilterAt(st.extraLength)
        if (filter != null && filter !is CutFilter) {
            com.bumptech.glide.e_2.showFinalAlertDialogDefault(mainActivity, null, R.string.errorIntersectSilence, null, 5)
            return
        }
        val tracks = mainActivity.viewModel.trackSet ?: return
        lifecycleScope.launch { soundTrackLoader(this@EditAudioFragment, audioLayout, tracks) }
    }

    /**
     * The music lane is the target only when its waveform is ready and it is selected; otherwise
     * the voice lane is used. Every id, known or not, reaches the refreshToolbar call at the end.
     */
    fun handleToolClick(id: Int) {
        val soundLayout = if (binding!!.musicTrackLayout.waveformReady && mainActivity.viewModel.musicTrack.selected)
            binding!!.musicTrackLayout else binding!!.voiceTrackLayout

        when (id) {
            // These three tools do not act directly. playWithCallback receives an EditAudioAction
            // carrying a code, and that action performs the work.
            R.id.qm_add_voice -> audioPlayer.playWithCallback(EditAudioAction(this, 0))
            R.id.qm_add_music -> audioPlayer.playWithCallback(EditAudioAction(this, 1))
            R.id.qm_zoom, R.id.qm_zoom_out -> audioPlayer.playWithCallback(EditAudioAction(this, 2))

            // Each sound-changing tool follows the same steps: pause, create the filter, push the
            // lane's filters to the native side, then resume only if playback had been running.
            R.id.ib_attenuator -> {
                pausePlayback()
                soundLayout.createFilter(0, true)
                pushFiltersToNative(soundLayout.soundTrack!!)
                resumeIfPlaying()
            }

            R.id.ib_smooth_attenuator -> {
                pausePlayback()
                soundLayout.createFilter(2, true)
                pushFiltersToNative(soundLayout.soundTrack!!)
                resumeIfPlaying()
            }

            // After the amplifier filter is created, loadDefaults is cleared on the new selection
            // when it is an AttenuatorFilter. showMusicTrack and showVoiceTrackPanel set it to
            // true instead.
            R.id.ib_amplifier -> {
                pausePlayback()
                soundLayout.createFilter(1, true)
                pushFiltersToNative(soundLayout.soundTrack!!)
                resumeIfPlaying()
                val selected = soundLayout.soundTrack!!.selectedFilter as? AttenuatorFilter
                selected?.loadDefaults = false
            }

            R.id.ib_highlight -> {
                pausePlayback()
                soundLayout.createFilter(3, true)
                pushFiltersToNative(soundLayout.soundTrack!!)
                resumeIfPlaying()
            }

            // Silence cut neither pauses nor pushes filters. It only enters splitting mode, and
            // startSplitting disables the other tools until clearSplitting re-enables them.
            R.id.ib_silence_cut -> {
                soundLayout.createFilter(5, true)
                soundLayout.splitting = true
                soundLayout.restoreWaveformHeights()
                startSplitting(soundLayout)
            }

            // Builds a two-item contextual menu anchored at ibOptions. computeMenuPosition returns
            // a triple that is passed as three ints. The item the user picks comes back through
            // pendingCallback, set to EditMenuActionHandler with code 1.
            R.id.ib_options -> {
                mainActivity.dismissPanels()
                mainActivity.setupRecycler()
                val items = ArrayList<ActionItem>()
                items.add(ActionItem(R.id.action_options_remove, R.drawable.baseline_delete_24, R.string.msgRemoveSilence))
                items.add(ActionItem(R.id.action_options_delete, R.drawable.baseline_playlist_remove_24, R.string.msRemoveCutResult))
                mainActivity.setToolbarVerItems(items)
                val pos = mainActivity.computeMenuPosition(binding!!.root, binding!!.ibOptions, items.size)
                mainActivity.layoutContextualMenu(pos.first.toInt(), pos.second.toInt(), pos.third.toInt())
                mainActivity.pendingCallback = EditMenuActionHandler(this, 1)::invoke
            }

            R.id.action_options_delete -> audioPlayer.playWithCallback(TrackLayoutAction(this, soundLayout, 0))
            R.id.action_options_remove -> audioPlayer.playWithCallback(TrackLayoutAction(this, soundLayout, 1))

            // When a filter is selected: trims are reset, its replacement filter is unlinked and
            // removed from the filter list, the selected filter is detached from the lane, and
            // selection and suspension are cleared. The filters are pushed to the native side even
            // when nothing was selected.
            R.id.ib_remove_selection -> {
                if (soundLayout.splitting) clearSplitting(soundLayout)
                mainActivity.dismissPanels()
                var removedFilter: Filter? = null
                if (soundLayout.soundTrack!!.selectedFilter != null) {
                    soundLayout.soundTrack!!.resetTrims()
                    // What is removed from the list and later put on the undo stack is the
                    // selected filter's replacement, not the selected filter itself. The
                    // replacement's source is cleared first.
                    removedFilter = soundLayout.soundTrack!!.selectedFilter!!.replacement
                    soundLayout.soundTrack!!.selectedFilter!!.replacement = null
                    removedFilter?.let { it.source = null }
                    soundLayout.soundTrack!!.filters.remove(removedFilter)
                    soundLayout.detachFilter(soundLayout.soundTrack!!.selectedFilter!!)
                    soundLayout.soundTrack!!.updateActiveFilters()
                    soundLayout.updateZoomBounds()
                    soundLayout.soundTrack!!.selectedFilter = null
                    soundLayout.soundTrack!!.suspended = false
                    soundLayout.clearWaveformFilters()
                }
                pushFiltersToNative(soundLayout.soundTrack!!)
                // An undo step is recorded only when a replacement existed. Without one, the
                // removal leaves no undo entry.
                removedFilter?.let {
                    mainActivity.viewModel.pushUndo(SoundTrackEditAction(mainActivity, it, soundLayout.soundTrack!!.mode))
                }
                soundLayout.soundTrack!!.selected = false
                animateTrackCollapse(soundLayout)
                updateButtonVisibility()
                saveSettings()
                updateWaveformStates()
                EditorViewModel.saveChanges = true
                refreshToolbar()
            }

            // The start marker is extraLength clamped to the range 0..maxSample and stored in
            // scrollOffset. If it passes the end marker held in viewWidth, the end moves with it.
            // Example: maxSample 48000, extraLength 60000, viewWidth 30000 gives scrollOffset
            // 48000 and viewWidth 48000.
            R.id.ib_start_marker -> {
                var markerSample = soundLayout.soundTrack!!.extraLength
                if (markerSample < 0) markerSample = 0
                if (markerSample > soundLayout.soundTrack!!.maxSample)
                    markerSample = soundLayout.soundTrack!!.maxSample
                soundLayout.soundTrack!!.scrollOffset = markerSample
                if (soundLayout.soundTrack!!.scrollOffset > soundLayout.soundTrack!!.viewWidth)
                    soundLayout.soundTrack!!.viewWidth = soundLayout.soundTrack!!.scrollOffset
                soundLayout.layoutMarkers()
                soundLayout.refreshPlaybackView()
            }

            // The end marker uses the same clamping into viewWidth, and it pulls scrollOffset back
            // when the end falls before the start. Example: extraLength -200 becomes 0, and a
            // scrollOffset of 5000 is lowered to 0.
            R.id.ib_end_marker -> {
                var markerSample = soundLayout.soundTrack!!.extraLength
                if (markerSample < 0) markerSample = 0
                if (markerSample > soundLayout.soundTrack!!.maxSample)
                    markerSample = soundLayout.soundTrack!!.maxSample
                soundLayout.soundTrack!!.viewWidth = markerSample
                if (soundLayout.soundTrack!!.viewWidth < soundLayout.soundTrack!!.scrollOffset)
                    soundLayout.soundTrack!!.scrollOffset = soundLayout.soundTrack!!.viewWidth
                soundLayout.layoutMarkers()
                soundLayout.refreshPlaybackView()
            }

            // The seek uses masterStartMarkerSeconds when the voice timeline has sources and
            // startMakerSeconds otherwise. playFromMarker is set before seeking and toggling.
            R.id.ib_play_at_marker -> {
                mainActivity.dismissPanels()
                soundLayout.soundTrack!!.playFromMarker = true
                val startMarkerSeconds = if (mainActivity.viewModel.voiceTrack.hasSources())
                    soundLayout.masterStartMarkerSeconds
                else
                    soundLayout.startMakerSeconds
                audioPlayer.seekTo(startMarkerSeconds)
                audioPlayer.togglePlayback()
            }

            // Opens the volume panel after closing any other panel. lastWidth and lastHeight
            // receive the two lane volumes held before the rulers change them.
            R.id.qm_voice_volume -> {
                dismissEditPanel(consume = false)
                dialogState = 2
                mainActivity.lastWidth = EditorViewModel.track1Volume
                mainActivity.lastHeight = EditorViewModel.track2Volume
                // Because inflate is called with attachToRoot true, it returns panelContainer
                // rather than the panel itself, so panel_root is looked up inside that container.
                val panel = layoutInflater.inflate(R.layout.panel_volume_controls, binding!!.panelContainer, true)
                    .findViewById<FrameLayout>(R.id.panel_root)
                resumePlayback = false
                val rulerListener = RulerValueListener(this, 0)
                val ctx = mainActivity
                // The getColor overload that takes a Theme exists from API 23; older versions use
                // the single-argument form.
                val bgColorPanel = if (Build.VERSION.SDK_INT >= 23)
                    ctx.resources.getColor(R.color.colorPanel, null)
                else ctx.resources.getColor(R.color.colorPanel)
                val ruler1 = panel.findViewById<RulerDecimal>(R.id.ruler_volume1)
                // Each ruler responds only when its lane's waveform is ready. Both rulers share
                // one RulerValueListener with code 0, while their slide-start actions carry codes
                // 7 and 8 to tell the lanes apart.
                ruler1.setActive(binding!!.voiceTrackLayout.waveformReady)
                ruler1.setBgColor(bgColorPanel)
                ruler1.setRange(200f, 10f)
                ruler1.setAlpha(0.8f)
                ruler1.setCurrentValue(EditorViewModel.track1Volume.toFloat())
                ruler1.setOnVisibleValueChanged(rulerListener)
                ruler1.setOnSlideStart(EditAudioAction(this, 7))
                val ruler2 = panel.findViewById<RulerDecimal>(R.id.ruler_volume2)
                ruler2.setActive(binding!!.musicTrackLayout.waveformReady)
                ruler2.setBgColor(bgColorPanel)
                ruler2.setRange(200f, 10f)
                ruler2.setAlpha(0.8f)
                ruler2.setCurrentValue(EditorViewModel.track2Volume.toFloat())
                ruler2.setOnVisibleValueChanged(rulerListener)
                ruler2.setOnSlideStart(EditAudioAction(this, 8))
                panel.setOnClickListener(EditAudioClickListener(this, 0))
                com.bumptech.glide.e_2.fadeIn(panel)
                refreshToolbar()
            }
            // These two ids come from the options menu built in showOptionsMenu.
            R.id.qm_edit_voice -> showVoiceTrackPanel()
            R.id.qm_edit_music -> showMusicTrack()
        }
        refreshToolbar()
    }

    /**
     * Resumes only if the last pausePlayback found playback running.
     */
    fun resumeIfPlaying() {
        if (resumePlayback) audioPlayer.togglePlayback()
    }

    /**
     * Pauses through togglePlayback only when playback is running, and stores whether it was in
     * resumePlayback for resumeIfPlaying to read.
     */
    fun pausePlayback() {
        val wasPlaying: Boolean
        if (audioPlayer.isPlaying()) {
            audioPlayer.togglePlayback()
            wasPlaying = true
        } else {
            wasPlaying = false
        }
        resumePlayback = wasPlaying
    }

    /**
     * Resets scrolling, assigns reel 0 to the voice waveform and reel 1 to the music waveform, and
     * copies the shared zoom level into both timelines. A lane whose timeline has no sources is
     * neither shown nor bound to a timeline or listener here.
     */
    fun configureTracks() {
        SoundTrackLayout.userScrolling = false
        binding!!.voiceTrackLayout.autoScrollEnabled = true
        binding!!.musicTrackLayout.autoScrollEnabled = true
        EditorViewModel.pendingCheck = false
        binding!!.voiceTrackLayout.waveform.setNReel(0)
        binding!!.musicTrackLayout.waveform.setNReel(1)
        mainActivity.viewModel.voiceTrack.zoomLevel = EditorViewModel.zoomLevel
        mainActivity.viewModel.musicTrack.zoomLevel = EditorViewModel.zoomLevel

        if (mainActivity.viewModel.voiceTrack.hasSources()) {
            com.bumptech.glide.e_2.showView(binding!!.voiceTrackLayout)
            binding!!.voiceTrackLayout.commonEventsListener = voiceEventsListener
            binding!!.voiceTrackLayout.soundTrack = mainActivity.viewModel.voiceTrack
        }
        if (mainActivity.viewModel.musicTrack.hasSources()) {
            com.bumptech.glide.e_2.showView(binding!!.musicTrackLayout)
            binding!!.musicTrackLayout.commonEventsListener = musicEventsListener
            binding!!.musicTrackLayout.soundTrack = mainActivity.viewModel.musicTrack
        }
        updateToolButtons()
    }

    /**
     * Selects the music lane. If the lane has a composed file, a filter of type 1 is created
     * without the flag the tool buttons pass, and loadDefaults is set to true. Otherwise, if the
     * current selected filter is a CutFilter, splitting mode starts. If the voice waveform is
     * ready, the voice lane stops being master.
     */
    fun showMusicTrack() {
        mainActivity.viewModel.musicTrack.selected = true
        if (binding!!.musicTrackLayout.hasComposedFile()) {
            binding!!.musicTrackLayout.createFilter(1, false)
            binding!!.musicTrackLayout.applySelectionToFilter()
            val sel = mainActivity.viewModel.musicTrack.selectedFilter as? AttenuatorFilter
            sel?.loadDefaults = true
        } else if (mainActivity.viewModel.musicTrack.selectedFilter is CutFilter) {
            startSplitting(binding!!.musicTrackLayout)
        }
        updateButtonVisibility()
        animateTrackExpand(binding!!.musicTrackLayout)
        if (binding!!.voiceTrackLayout.waveformReady) binding!!.voiceTrackLayout.isMaster = false
    }

    /**
     * The menu items depend on the anchor and on readiness. Example: the music anchor with a ready
     * waveform, no filters and no trackSet gives two items, edit and save. The voice anchor with
     * no ready waveform gives an empty list, and the menu is still laid out for zero items.
     */
    fun showOptionsMenu(anchor: View) {
        mainActivity.dismissPanels()
        mainActivity.setupRecycler()
        val items = ArrayList<ActionItem>()

        if (anchor.id == R.id.qm_voice_options) {
            if (binding!!.voiceTrackLayout.waveformReady) {
                items.add(ActionItem(R.id.qm_edit_voice, R.drawable.ic_edit_voice, R.string.SelectAudio))
                if (mainActivity.viewModel.voiceTrack.filters.isNotEmpty())
                    items.add(ActionItem(R.id.action_delete_track1, R.drawable.baseline_destroy_forever_24, R.string.msgResetTrack))
            }
        } else if (binding!!.musicTrackLayout.waveformReady) {
            items.add(ActionItem(R.id.qm_edit_music, R.drawable.ic_edit_music, R.string.SelectAudio))
            if (mainActivity.viewModel.musicTrack.filters.isNotEmpty())
                items.add(ActionItem(R.id.action_delete_track2, R.drawable.baseline_destroy_forever_24, R.string.msgResetTrack))
            if (mainActivity.viewModel.trackSet != null)
                items.add(ActionItem(R.id.action_fade_in_out, R.drawable.baseline_music_exchange_24, R.string.msgFadeInOut))
            items.add(ActionItem(R.id.action_download_sound, R.drawable.baseline_downloading_24, R.string.SaveFileMusic))
        } else {
            items.add(ActionItem(R.id.action_fade_in_out, R.drawable.baseline_music_exchange_24, R.string.msgFadeInOut))
        }

        mainActivity.setToolbarVerItems(items)
        val pos = mainActivity.computeMenuPosition(binding!!.root, anchor, items.size)
        mainActivity.layoutContextualMenu(pos.first.toInt(), pos.second.toInt(), pos.third.toInt())
        // The chosen item is delivered back through EditMenuActionHandler with code 0. The
        // ib_options menu uses code 1.
        mainActivity.pendingCallback = EditMenuActionHandler(this, 0)::invoke
    }

    /** The music lane as the editor plays it (its clips, edits and volume, the voice lane silent), rendered by the engine
     *  and published to the device's music in the app's folder. */
    fun saveMusicTrack() {
        // The title comes from the first music source path, so at least one music source must
        // exist, or sourceFilters[0] throws.
        pausePlayback()
        mainActivity.showPleaseWait()
        val context = mainActivity.applicationContext
        val title = MediaFileUtils.getFileBaseName(mainActivity.viewModel.musicTrack.sourceFilters[0].path)
        lifecycleScope.launch {
            // Rendering, naming and copying run on Dispatchers.IO. The result is a content Uri, or
            // null on any failure, and it is handled back on the main thread below.
            val uri = withContext(Dispatchers.IO) {
                val file = File(context.cacheDir, "music_track.m4a")
                // The volume array holds two entries: the first is zero and the second is the
                // music lane's scale. The real global volume is restored right after rendering,
                // whatever the render result.
                JNI.companion.updateGlobalVolume(floatArrayOf(0f, ProjectUtils.getVolumeScale(1)), 2)
                // The render counts as successful only when createSongSync returns 0. The lambda
                // passed to it does nothing.
                val rendered = JNI.companion.createSongSync(file.absolutePath) { Unit } == 0
                ProjectUtils.applyGlobalVolume()
                if (!rendered) return@withContext null
                val folder = Environment.DIRECTORY_MUSIC + "/Blur Video/"
                // A free display name is chosen in the target folder with the .m4a extension, so
                // an existing file is not overwritten.
                val name = MediaFileUtils.findAvailableVideoName(context, folder, title, ".m4a")
                val values = ContentValues()
                values.put("_display_name", name)
                values.put("mime_type", "audio/x-m4a")
                // With scoped storage, MediaStore places the file through relative_path. Otherwise
                // the directory is created and the absolute path is given in _data, together with
                // an album name.
                if (MediaFileUtils.isScopedStorage()) {
                    values.put("relative_path", folder)
                } else {
                    val dst = File(Environment.getExternalStoragePublicDirectory(folder), name)
                    dst.parentFile?.mkdirs()
                    values.put("_data", dst.path)
                    values.put("album", "Blur Video")
                }
                try {
                    // If insert returns null, the result is null. If openOutputStream returns
                    // null, the !! throws and the catch turns that into null too. Both cases end
                    // in the error dialog, and the cached render is deleted in finally.
                    context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
                        context.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
                    }
                } catch (e: Exception) {
                    null
                } finally {
                    file.delete()
                }
            }
            mainActivity.hidePleaseWait()
            if (uri != null) MediaFileUtils.showToast(R.string.msg_video_exported, mainActivity) else mainActivity.showErrorDialog()
        }
    }

    fun showVoiceTrackPanel() {
        mainActivity.viewModel.voiceTrack.selected = true
        if (binding!!.voiceTrackLayout.hasComposedFile()) {
            binding!!.voiceTrackLayout.createFilter(1, false)
            binding!!.voiceTrackLayout.applySelectionToFilter()
            val sel = mainActivity.viewModel.voiceTrack.selectedFilter as? AttenuatorFilter
            sel?.loadDefaults = true
        } else if (mainActivity.viewModel.voiceTrack.selectedFilter is CutFilter) {
            startSplitting(binding!!.voiceTrackLayout)
        }
        updateButtonVisibility()
        animateTrackExpand(binding!!.voiceTrackLayout)
    }

    /**
     * The collapse action (code 17) runs immediately or, while the activity is busy, is stored as
     * pendingAction. On extremely tall screens the lane collapses without animation. Otherwise a
     * ValueAnimator from 0.75 to 0.5 drives both lanes' layout params through
     * PanelAnimatorListener.
     */
    fun animateTrackCollapse(movable: SoundTrackLayout) {
        mainActivity.showPleaseWait()
        val activity = mainActivity
        val collapseAction = EditAudioAction(this, 17)
        // While the activity is busy the action is kept for later
        if (activity.busy) {
            activity.pendingAction = { collapseAction.invoke() }
        } else {
            collapseAction.invoke()
        }

        val tallSplit = mainActivity.isExtremelyTall(R.dimen.split_layout_min_height)
        val tallBelow = mainActivity.isExtremelyTall(R.dimen.below_layout_min_height)
        if (tallSplit || tallBelow) {
            movable.collapse()
            return
        }

        val fixed = if (movable === binding!!.musicTrackLayout) binding!!.voiceTrackLayout else binding!!.musicTrackLayout
        // animated is always the lane passed in; fixed is the other lane.
        val animated = if (movable === binding!!.musicTrackLayout) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
        val movParams = animated.layoutParams as android.widget.LinearLayout.LayoutParams
        val fixParams = fixed.layoutParams as android.widget.LinearLayout.LayoutParams
        val wfParams = animated.waveform.layoutParams as FrameLayout.LayoutParams

        val marginBottom = resources.getDimensionPixelSize(R.dimen.waveform_margin_bottom_lg)
        // The target margin is half the anchor-top dimension plus the bottom margin. For example,
        // dimensions of 40px and 8px give 20 + 8 = 28px.
        val targetMargin = resources.getDimensionPixelSize(R.dimen.waveform_anchor_top_lg) / 2 + marginBottom

        val animator = ValueAnimator.ofFloat(0.75f, 0.5f)
        animator.addUpdateListener(PanelAnimatorListener(this, fixParams, movParams, targetMargin, wfParams, animated, fixed))
        animator.addListener(TrackAnimatorListener(this, 4, wfParams))
        animator.start()
    }

    /**
     * Mirrors animateTrackCollapse, with the animator running from 0.5 up to 0.75 and
     * MarginResetListener handling the end. On extremely tall screens it returns before any
     * animation.
     */
    fun animateTrackExpand(expanded: SoundTrackLayout) {
        val tallSplit = mainActivity.isExtremelyTall(R.dimen.split_layout_min_height)
        val tallBelow = mainActivity.isExtremelyTall(R.dimen.below_layout_min_height)
        if (tallSplit || tallBelow) {
            expanded.hasComposedFile()
            return
        }

        val movable = if (expanded === binding!!.musicTrackLayout) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
        val fixed = if (expanded === binding!!.musicTrackLayout) binding!!.voiceTrackLayout else binding!!.musicTrackLayout
        val fixParams = fixed.layoutParams as android.widget.LinearLayout.LayoutParams
        val movParams = movable.layoutParams as android.widget.LinearLayout.LayoutParams
        val wfParams = movable.waveform.layoutParams as FrameLayout.LayoutParams

        val baseMargin = resources.getDimensionPixelSize(R.dimen.waveform_margin_bottom_lg)
        val targetMargin = resources.getDimensionPixelSize(R.dimen.waveform_anchor_top_lg) / 2 + baseMargin

        val animator = ValueAnimator.ofFloat(0.5f, 0.75f)
        animator.addUpdateListener(PanelAnimatorListener(movParams, fixParams, targetMargin, wfParams, this, movable, fixed))
        animator.addListener(MarginResetListener(wfParams, targetMargin, this))
        animator.start()
    }

    /**
     * Cuts the selected filter, records every removed filter as one ActionGroup undo step when
     * there are any, syncs the lane and collapses it. Then, for each removed SilenceFilter, the
     * player is moved to the place the cut ended up.
     */
    fun deleteSelection(layout: SoundTrackLayout) {
        val isReady = SoundTrackLayout.userScrolling
        val filters = layout.cutSelectedFilter(true)
        saveSettings()

        if (filters.isNotEmpty()) {
            mainActivity.viewModel.pushUndo(ActionGroup(mainActivity, layout.soundTrack!!.mode, filters))
            refreshToolbar()
        }
        syncSoundTrack(this, layout.soundTrack!!)

        animateTrackCollapse(layout)
        for (filter in filters) {
            if (filter is SilenceFilter) {
                // Worked example: a 1000px waveform gives centerX 500. If toSourceTime(500) is
                // 2000, getSourceOffset is 300 and start is 5000, then sourcePos is 5000 + 300 −
                // 2000 = 3300. A negative result is clamped to 0.
                val centerX = layout.waveform.width / 2
                var sourcePos = layout.soundTrack!!.toSourceTime(centerX)
                sourcePos = layout.soundTrack!!.getSourceOffset(filter.start + 1) + filter.start - sourcePos
                if (sourcePos < 0) sourcePos = 0

                // The lane's leftOffset is subtracted only when the voice timeline has source
                // filters. The resulting sample is converted to seconds for the seek.
                val idx = if (mainActivity.viewModel.voiceTrack.sourceFilters.size > 0)
                    layout.soundTrack!!.leftOffset else 0
                val markerSample = layout.soundTrack!!.toSourcePosition(sourcePos) - idx
                val markerSeconds = layout.soundTrack!!.toSeconds(markerSample)

                audioPlayer.seekTo(markerSeconds)
                // The fling starts on the voice lane whenever the voice timeline has sources, even
                // after a cut on the music lane.
                if (mainActivity.viewModel.voiceTrack.hasSources()) {
                    binding!!.voiceTrackLayout.startFlingFromPlayhead()
                } else {
                    layout.startFlingFromPlayhead()
                }
            }
        }
        updateButtonVisibility()
        EditorViewModel.saveChanges = true
    }

    /**
     * Undoes startSplitting: it restores the lane's default waveform colour and re-enables the
     * same nine tool buttons that startSplitting disables. The two lists must stay identical, or a
     * button stays disabled after splitting.
     */
    fun clearSplitting(layout: SoundTrackLayout) {
        layout.waveform.waveformColor = layout.waveform.defaultWaveformColor
        layout.waveform.invalidate()
        com.bumptech.glide.e_2.enableView(binding!!.ibSilenceCut)
        com.bumptech.glide.e_2.enableView(binding!!.ibStartMarker)
        com.bumptech.glide.e_2.enableView(binding!!.ibEndMarker)
        com.bumptech.glide.e_2.enableView(binding!!.ibPlayAtMarker)
        com.bumptech.glide.e_2.enableView(binding!!.ibOptions)
        com.bumptech.glide.e_2.enableView(binding!!.ibAttenuator)
        com.bumptech.glide.e_2.enableView(binding!!.ibSmoothAttenuator)
        com.bumptech.glide.e_2.enableView(binding!!.ibAmplifier)
        com.bumptech.glide.e_2.enableView(binding!!.ibHighlight)
    }

    /**
     * There are three states. While a panel shows, only the drawer is disabled. With a lane
     * selected, cancel and apply are enabled only when neither lane is splitting, and share is
     * enabled only for a SmoothAttenuatorFilter. With nothing selected, the drawer, undo, redo and
     * help are enabled. Every id looked up must be in itemsById, or the !! throws.
     */
    fun refreshToolbar() {
        mainActivity.prepareToolbar()
        val activity = mainActivity
        val selected = hasSelectedTrack()
        if (isEditPanelShowing()) {
            MainActivity.setDrawerEnabled(mainActivity, false)
        } else {
            val menuItems = activity.itemsById
            if (selected) {
                MainActivity.setDrawerEnabled(mainActivity, false)
                // Example: the voice lane is splitting, so cancel and apply are disabled while
                // done and volume stay enabled.
                val notSplitting = !binding!!.voiceTrackLayout.splitting && !binding!!.musicTrackLayout.splitting
                (menuItems[R.id.action_cancel]!! as ActionItem).enabled = notSplitting
                (menuItems[R.id.apply]!! as ActionItem).enabled = notSplitting
                (menuItems[R.id.action_done]!! as ActionItem).enabled = true
                (menuItems[R.id.action_volume]!! as ActionItem).enabled = true
                (menuItems[R.id.action_share]!! as ActionItem).enabled =
                    selectedSoundTrack.selectedFilter is SmoothAttenuatorFilter
            } else {
                MainActivity.setDrawerEnabled(mainActivity, true)
                (menuItems[R.id.action_undo]!! as ActionItem).enabled = true
                (menuItems[R.id.action_redo]!! as ActionItem).enabled = true
                (menuItems[R.id.action_help]!! as ActionItem).enabled = true
                (menuItems[R.id.action_pick_a_frame]!! as ActionItem).enabled =
                    mainActivity.viewModel.trackSet != null
            }
        }

        // Undo and redo visibility follow whether their lists are non-empty in every state,
        // including while a panel is showing.
        val undoVisible = mainActivity.viewModel.undoTasks.isNotEmpty()
        val redoVisible = mainActivity.viewModel.redoTasks.isNotEmpty()
        (mainActivity.itemsById[R.id.action_undo]!! as ActionItem).visible = undoVisible
        (mainActivity.itemsById[R.id.action_redo]!! as ActionItem).visible = redoVisible
        ToolAdapter.notifyActionChanged(mainActivity.toolbarHorAdapter, R.id.action_undo)
        ToolAdapter.notifyActionChanged(mainActivity.toolbarHorAdapter, R.id.action_redo)
        updateTitle()
        mainActivity.updateToolbarLayout(0)
    }

    /**
     * A selection swaps the main tool row for the edit tool row and hides both option buttons.
     * When audioBelongsToVideo is set, silence cut is shown only while the music lane is selected.
     * Without a selection, the rows swap back, the edit buttons of lanes lacking a composed file
     * are disabled, and the option buttons are updated.
     */
    fun updateButtonVisibility() {
        if (hasSelectedTrack()) {
            com.bumptech.glide.e_2.hideView(binding!!.mainToolsLayout)
            com.bumptech.glide.e_2.fadeIn(binding!!.editToolsLayout)
            if (EditorViewModel.audioBelongsToVideo)
                com.bumptech.glide.e_2.setViewShown(binding!!.ibSilenceCut, mainActivity.viewModel.musicTrack.selected)
            if (binding!!.qmVoiceOptions.visibility == View.VISIBLE)
                com.bumptech.glide.e_2.fadeOut(binding!!.qmVoiceOptions, null)
            if (binding!!.qmMusicOptions.visibility == View.VISIBLE)
                com.bumptech.glide.e_2.fadeOut(binding!!.qmMusicOptions, null)
        } else {
            com.bumptech.glide.e_2.hideView(binding!!.editToolsLayout)
            com.bumptech.glide.e_2.fadeIn(binding!!.mainToolsLayout)
            if (!binding!!.musicTrackLayout.hasComposedFile()) com.bumptech.glide.e_2.disableView(binding!!.qmEditMusic)
            if (!binding!!.voiceTrackLayout.hasComposedFile()) com.bumptech.glide.e_2.disableView(binding!!.qmEditVoice)

            if (binding!!.voiceTrackLayout.hasComposedFile() && EditorViewModel.audioBelongsToVideo)
                com.bumptech.glide.e_2.hideView(binding!!.qmAddVoice)

            // An option button fades in when its lane has a composed file or background music
            // exists. It is hidden only when neither lane has a composed file; otherwise it keeps
            // its current visibility. Example: voice composed, music not, no trackSet leaves the
            // music button as it was.
            if (binding!!.voiceTrackLayout.hasComposedFile()) {
                com.bumptech.glide.e_2.fadeIn(binding!!.qmVoiceOptions)
            } else if (hasBackgroundMusic) {
                com.bumptech.glide.e_2.fadeIn(binding!!.qmVoiceOptions)
            } else if (!binding!!.musicTrackLayout.hasComposedFile()) {
                com.bumptech.glide.e_2.hideView(binding!!.qmVoiceOptions)
            }

            if (binding!!.musicTrackLayout.hasComposedFile()) {
                com.bumptech.glide.e_2.fadeIn(binding!!.qmMusicOptions)
            } else if (hasBackgroundMusic) {
                com.bumptech.glide.e_2.fadeIn(binding!!.qmMusicOptions)
            } else if (!binding!!.voiceTrackLayout.hasComposedFile()) {
                com.bumptech.glide.e_2.hideView(binding!!.qmMusicOptions)
            }
        }
        refreshToolbar()
    }

    /**
     * When neither lane has a composed file, zoom, add-music and volume are disabled, and the
     * player is reset to a disabled, zeroed, 0.3-alpha state before returning early. Otherwise
     * those buttons are enabled and the player's controls are turned back on.
     */
    fun updateToolButtons() {
        com.bumptech.glide.e_2.setViewShown(binding!!.qmVoiceOptions, binding!!.voiceTrackLayout.waveformReady || hasBackgroundMusic)
        com.bumptech.glide.e_2.setViewShown(binding!!.qmMusicOptions, binding!!.musicTrackLayout.waveformReady || hasBackgroundMusic)

        if (!binding!!.voiceTrackLayout.hasComposedFile() && !binding!!.musicTrackLayout.hasComposedFile()) {
            com.bumptech.glide.e_2.disableView(binding!!.qmZoom)
            com.bumptech.glide.e_2.disableView(binding!!.qmAddMusic)
            com.bumptech.glide.e_2.disableView(binding!!.qmVoiceVolume)

            val playerFragment = audioPlayer.fragment
            playerFragment.binding!!.playerPlay.isEnabled = false
            playerFragment.binding!!.playerSeekbar.progress = 0
            playerFragment.binding!!.playerSeekbar.isEnabled = false
            playerFragment.binding!!.playerCurrentTime.setText(R.string.msgZeroTime)
            playerFragment.binding!!.playerTotalTime.setText(R.string.msgZeroTime)
            playerFragment.binding!!.playerLayout.alpha = 0.3f
            return
        }
        com.bumptech.glide.e_2.enableView(binding!!.qmZoom)
        com.bumptech.glide.e_2.enableView(binding!!.qmAddMusic)
        com.bumptech.glide.e_2.enableView(binding!!.qmVoiceVolume)
        audioPlayer.enableControls()
    }

    /**
     * In landscape the tracks and the panel container sit side by side, each half the width and
     * the full height. In portrait they are stacked at full width and half the height. The params
     * are reassigned so the views lay out again.
     */
    fun setLandscapeLayout(landscape: Boolean) {
        val track1Params = binding!!.tracksLayout.layoutParams as ConstraintLayout.LayoutParams
        val track2Params = binding!!.panelContainer.layoutParams as ConstraintLayout.LayoutParams
        if (landscape) {
            track1Params.matchConstraintPercentWidth = 0.5f; track1Params.matchConstraintPercentHeight = 1.0f
            track2Params.matchConstraintPercentWidth = 0.5f; track2Params.matchConstraintPercentHeight = 1.0f
        } else {
            track1Params.matchConstraintPercentWidth = 1.0f; track1Params.matchConstraintPercentHeight = 0.5f
            track2Params.matchConstraintPercentWidth = 1.0f; track2Params.matchConstraintPercentHeight = 0.5f
        }
        binding!!.tracksLayout.layoutParams = track1Params
        binding!!.panelContainer.layoutParams = track2Params
    }

    /**
     * The title reflects dialogState only while an edit panel is showing; otherwise the editor
     * title is used.
     */
    fun updateTitle() {
        if (isEditPanelShowing()) {
            when (dialogState) {
                1 -> mainActivity.setTitleRes(R.string.title_tool_options)
                2 -> mainActivity.setTitleRes(R.string.outputVolume)
                3 -> mainActivity.setTitleRes(R.string.Attenuator)
                else -> mainActivity.setTitleRes(R.string.msTitleResetTrack)
            }
        } else {
            mainActivity.setTitleRes(R.string.title_audio_editor)
        }
    }

    /**
     * Back handling follows a fixed priority: first close an open panel, otherwise commit a
     * selected lane, and only when neither applies refresh the tracks and handle a deep link.
     */
    override fun onReady() {
        if (isEditPanelShowing()) {
            dismissEditPanel(consume = true)
        } else if (hasSelectedTrack()) {
            commitEdit()
        } else {
            mainActivity.viewModel.refreshTracks()
            mainActivity.handleDeepLink()
        }
    }

    override fun onCleanup() {
        refreshToolbar()
    }

    /**
     * Each request code pairs with one permission: 90 with notifications, 100 with recording and
     * 160 with audio reading. The rationale dialog appears only when the platform says a rationale
     * should be shown. The third argument of PermissionDialogListener differs per permission.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            90 -> if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, Manifest.permission.POST_NOTIFICATIONS)) {
                com.bumptech.glide.e_2.showConfirmationDialogDefault(mainActivity, R.string.PermissionsNeeded, R.string.MessagePermForNotifications,
                    R.string.next_note, R.string.later, PermissionDialogListener(this, position, 2), null, null, 224)
            }
            100 -> if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, Manifest.permission.RECORD_AUDIO)) {
                com.bumptech.glide.e_2.showConfirmationDialogDefault(mainActivity, R.string.PermissionsNeeded, R.string.MessagePermForRecordAudio,
                    R.string.next_note, R.string.later, PermissionDialogListener(this, position, 1), null, null, 224)
            }
            160 -> if (ActivityCompat.shouldShowRequestPermissionRationale(
                    mainActivity,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
                )) {
                com.bumptech.glide.e_2.showConfirmationDialogDefault(mainActivity, R.string.PermissionsNeeded, R.string.MessagePermForReadExternal,
                    R.string.next_note, R.string.later, PermissionDialogListener(this, position, 0), null, null, 224)
            }
        }
    }

    /**
     * Codes 160 and 100 go back through onActionClicked, so its permission check runs again. Code
     * 170 launches editAudioFinisher in lifecycleScope.
     */
    override fun onTabSelected(position: Int) {
        when (position) {
            160 -> onActionClicked(R.id.action_pick_audio)
            100 -> onActionClicked(R.id.action_record_audio)
            170 -> lifecycleScope.launch { editAudioFinisher(this@EditAudioFragment) }
        }
    }

    /**
     * requireView throws if the fragment has no view. ruler_volume1 and ruler_volume2 exist only
     * while the volume or attenuator panel is inflated, because both panel layouts reuse these two
     * ids.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLandscapeLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        refreshToolbar()
        mainActivity.hideContextualMenu()
        val panel = requireView()
        val ruler1 = panel.findViewById<RulerDecimal>(R.id.ruler_volume1)
        val ruler2 = panel.findViewById<RulerDecimal>(R.id.ruler_volume2)
        mainActivity.refreshRuler(ruler1)
        mainActivity.refreshRuler(ruler2)
    }

    /**
     * The layout is inflated with attachToRoot false, so the caller attaches the returned view.
     * Each required view is looked up by id and, when it is missing, an exception names the id.
     * flow_tools and player_separator are only checked for presence and are not kept.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_edit_audio, container, false)
        val editToolsLayout = root.findViewById<View>(R.id.edit_tools_layout) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.edit_tools_layout))
        val mainToolsLayout = root.findViewById<View>(R.id.main_tools_layout) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.main_tools_layout))
        val panelContainer = root.findViewById<View>(R.id.panel_container) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.panel_container))
        val ibAmplifier = root.findViewById<View>(R.id.ib_amplifier) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_amplifier))
        val ibRemoveSelection = root.findViewById<View>(R.id.ib_remove_selection) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_remove_selection))
        val ibAttenuator = root.findViewById<View>(R.id.ib_attenuator) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_attenuator))
        val ibSmoothAttenuator = root.findViewById<View>(R.id.ib_smooth_attenuator) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_smooth_attenuator))
        val ibEndMarker = root.findViewById<View>(R.id.ib_end_marker) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_end_marker))
        val ibStartMarker = root.findViewById<View>(R.id.ib_start_marker) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_start_marker))
        val ibPlayAtMarker = root.findViewById<View>(R.id.ib_play_at_marker) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_play_at_marker))
        val ibHighlight = root.findViewById<View>(R.id.ib_highlight) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_highlight))
        val ibSilenceCut = root.findViewById<View>(R.id.ib_silence_cut) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_silence_cut))
        val ibOptions = root.findViewById<View>(R.id.ib_options) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ib_options))
        root.findViewById<View>(R.id.flow_tools) as Flow?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.flow_tools))
        val musicTrackLayout = root.findViewById<View>(R.id.music_track_layout) as SoundTrackLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.music_track_layout))
        val playerCurrentTime = root.findViewById<View>(R.id.player_current_time) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.player_current_time))
        val playerLayout = root.findViewById<View>(R.id.player_layout) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.player_layout))
        val playerPlay = root.findViewById<View>(R.id.player_play) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.player_play))
        root.findViewById<View>(R.id.player_separator) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.player_separator))
        val playerSeekbar = root.findViewById<View>(R.id.player_seekbar) as SeekBar?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.player_seekbar))
        val playerTotalTime = root.findViewById<View>(R.id.player_total_time) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.player_total_time))
        val qmAddMusic = root.findViewById<View>(R.id.qm_add_music) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_add_music))
        val qmAddVoice = root.findViewById<View>(R.id.qm_add_voice) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_add_voice))
        val qmEditMusic = root.findViewById<View>(R.id.qm_edit_music) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_edit_music))
        val qmEditVoice = root.findViewById<View>(R.id.qm_edit_voice) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_edit_voice))
        val qmMusicOptions = root.findViewById<View>(R.id.qm_music_options) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_music_options))
        val qmVoiceOptions = root.findViewById<View>(R.id.qm_voice_options) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_voice_options))
        val qmVoiceVolume = root.findViewById<View>(R.id.qm_voice_volume) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_voice_volume))
        val qmZoom = root.findViewById<View>(R.id.qm_zoom) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_zoom))
        val qmZoomOut = root.findViewById<View>(R.id.qm_zoom_out) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.qm_zoom_out))
        val tracksLayout = root.findViewById<View>(R.id.tracks_layout) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tracks_layout))
        val voiceTrackLayout = root.findViewById<View>(R.id.voice_track_layout) as SoundTrackLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.voice_track_layout))

        // The constructor arguments are positional, so their order must match the binding's
        // parameter list. The cast throws a ClassCastException if the layout's root is not a
        // ConstraintLayout.
        binding = FragmentEditAudioBinding(
            root as ConstraintLayout,
            editToolsLayout,
            mainToolsLayout,
            panelContainer,
            ibAmplifier,
            ibRemoveSelection,
            ibAttenuator,
            ibSmoothAttenuator,
            ibEndMarker,
            ibStartMarker,
            ibPlayAtMarker,
            ibHighlight,
            ibSilenceCut,
            ibOptions,
            musicTrackLayout,
            playerCurrentTime,
            playerLayout,
            playerPlay,
            playerSeekbar,
            playerTotalTime,
            qmAddMusic,
            qmAddVoice,
            qmEditMusic,
            qmEditVoice,
            qmMusicOptions,
            qmVoiceOptions,
            qmVoiceVolume,
            qmZoom,
            qmZoomOut,
            tracksLayout,
            voiceTrackLayout
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point every binding!! access throws, so no callback that touches binding may
        // run once the view is destroyed.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        mainActivity.dismissPanels()
    }

    /**
     * A pending session file takes priority and is consumed once by launching editAudioFinisher.
     * Otherwise a pending intent is cleared and handed to handleNewIntent.
     */
    override fun onResume() {
        super.onResume()
        if (mainActivity.hasSessionFile) {
            mainActivity.hasSessionFile = false
            lifecycleScope.launch { editAudioFinisher(this@EditAudioFragment) }
        } else {
            val intent = mainActivity.pendingIntent
            if (intent != null) {
                mainActivity.pendingIntent = null
                handleNewIntent(intent)
            }
        }
    }

    /**
     * Marks the music lane as the target (trackToUpdate 1), keeps the intent in pendingIntent,
     * sets openedFromIntent, and then follows the same path as the pick-audio button, including
     * its permission check.
     */
    override fun handleNewIntent(intent: Intent) {
        EditorViewModel.trackToUpdate = 1
        mainActivity.pendingIntent = intent
        mainActivity.openedFromIntent = true
        onActionClicked(R.id.action_pick_audio)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()

        // The listeners, handler and audioPlayer must exist before configureTracks, because it
        // attaches the listeners and its updateToolButtons call uses audioPlayer.
        voiceEventsListener = EditAudioListener(this, 0)
        musicEventsListener = EditAudioListener(this, 1)
        mainActivity.audioPickerOpen = false
        handler = Handler(Looper.getMainLooper())
        audioPlayer = AudioPlaybackController(this)
        configureTracks()

        // Button listeners
        val trackSwitchListener = EditAudioClickListener(this, 3)
        // Every tool button shares one EditAudioClickListener with code 3. The two option buttons
        // get their own listeners with codes 4 and 5.
        binding!!.qmAddMusic.setOnClickListener(trackSwitchListener)
        binding!!.qmAddVoice.setOnClickListener(trackSwitchListener)
        binding!!.qmVoiceVolume.setOnClickListener(trackSwitchListener)
        binding!!.qmEditVoice.setOnClickListener(trackSwitchListener)
        binding!!.qmEditMusic.setOnClickListener(trackSwitchListener)
        binding!!.qmZoom.setOnClickListener(trackSwitchListener)
        binding!!.qmZoomOut.setOnClickListener(trackSwitchListener)
        binding!!.ibStartMarker.setOnClickListener(trackSwitchListener)
        binding!!.ibEndMarker.setOnClickListener(trackSwitchListener)
        binding!!.ibPlayAtMarker.setOnClickListener(trackSwitchListener)
        binding!!.ibAttenuator.setOnClickListener(trackSwitchListener)
        binding!!.ibSmoothAttenuator.setOnClickListener(trackSwitchListener)
        binding!!.ibAmplifier.setOnClickListener(trackSwitchListener)
        binding!!.ibHighlight.setOnClickListener(trackSwitchListener)
        binding!!.ibOptions.setOnClickListener(trackSwitchListener)
        binding!!.ibSilenceCut.setOnClickListener(trackSwitchListener)
        binding!!.ibRemoveSelection.setOnClickListener(trackSwitchListener)
        binding!!.qmVoiceOptions.setOnClickListener(EditAudioClickListener(this, 4))
        binding!!.qmMusicOptions.setOnClickListener(EditAudioClickListener(this, 5))
        updateToolButtons()

        // The toolbar items are stored before the first refreshToolbar call below.
        val items = stateHolder
        items.storeParams(R.id.action_undo, R.drawable.baseline_undo_24, R.string.undo)
        // One item each, in toolbar order
        items.storeParams(R.id.action_redo, R.drawable.baseline_redo_24, R.string.redo)
        items.storeParams(R.id.action_pick_a_frame, R.drawable.baseline_music_exchange_24, R.string.msgFadeInOut)
        items.storeParams(R.id.action_share, R.drawable.baseline_share_most_24, R.string.Attenuator)
        items.storeParams(R.id.action_cancel, R.drawable.ic_cancel, R.string.cancel)
        items.storeParams(R.id.apply, R.drawable.ic_apply, R.string.apply)
        items.storeParams(R.id.action_volume, R.drawable.ic_volume, R.string.volume)
        items.storeParams(R.id.action_done, R.drawable.ic_done, R.string.later)
        items.storeParams(R.id.action_help, R.drawable.ic_help, R.string.help)
        items.storeParams(R.id.action_toggle_toolbar, R.drawable.ic_toolbar, R.string.toggle_toolbar)
        refreshToolbar()
        updateButtonVisibility()
        // Only landscape is adjusted here; in portrait the params keep the values they were
        // inflated with.
        if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            setLandscapeLayout(true)
    }

    override fun onPositionChanged(itemId: Int) {
        // The home item is treated like back. While please-wait is showing, every other item is
        // ignored and a toast is shown instead.
        if (itemId == android.R.id.home) { onReady(); return }
        if (mainActivity.isPleaseWaitShowing()) {
            val activity = mainActivity
            android.widget.Toast.makeText(activity, activity.getString(R.string.msgPleaseWait), android.widget.Toast.LENGTH_SHORT).apply { setGravity(48, 0, 64) }.show()
            return
        }
        // An open panel is closed first. For action_share, closing it is the whole action, so the
        // share button toggles the attenuator panel off.
        if (isEditPanelShowing()) {
            dismissEditPanel(consume = true)
            if (itemId == R.id.action_share) return
        }
        val soundLayout = if (binding!!.musicTrackLayout.waveformReady && mainActivity.viewModel.musicTrack.selected)
            binding!!.musicTrackLayout else binding!!.voiceTrackLayout

        when (itemId) {
            R.id.action_volume -> {
                val layout = if (binding!!.musicTrackLayout.waveformReady && mainActivity.viewModel.musicTrack.selected)
                    binding!!.musicTrackLayout else binding!!.voiceTrackLayout
                val selected = layout.soundTrack!!.selectedFilter
                // A selected filter with typeId 0 is handled exactly like the remove-selection
                // tool. Any other case ends splitting, pauses and, if a filter is selected,
                // commits it.
                if (selected != null && selected.typeId == 0) {
                    handleToolClick(R.id.ib_remove_selection)
                } else {
                    if (layout.splitting) clearSplitting(layout)
                    if (isEditPanelShowing()) dismissEditPanel(consume = true)
                    pausePlayback()
                    if (layout.soundTrack != null && layout.soundTrack!!.selectedFilter != null) {
                        val filter = layout.soundTrack!!.selectedFilter!!
                        // The selected filter's serialized settings are saved to prefs under its
                        // typeId as a string; for example, a typeId of 3 is stored under the key
                        // "3".
                        val editor = mainActivity.prefs.edit()
                        editor.putString(filter.typeId.toString(), filter.serialize())
                        editor.apply()
                        commitSelectedEdit(layout)
                        layout.soundTrack!!.selected = false
                        updateButtonVisibility()
                        saveSettings()
                        pushFiltersToNative(layout.soundTrack!!)
                        animateTrackCollapse(layout)
                        EditorViewModel.saveChanges = true
                    }
                    // The filters are pushed again and the master lane recomputed even when no
                    // filter was selected.
                    pushFiltersToNative(layout.soundTrack!!)
                    updateWaveformStates()
                    resumeIfPlaying()
                    mainActivity.viewModel.updateThumbnailPositions()
                }
                refreshToolbar()
            }

            R.id.action_done -> commitEdit()
            // Undo, redo, pick-a-frame, cancel and apply are deferred through playWithCallback.
            // The codes 9, 10 and 11, and 2 and 3 for TrackLayoutAction, choose the work.
            R.id.action_undo -> audioPlayer.playWithCallback(EditAudioAction(this, 9))
            R.id.action_redo -> audioPlayer.playWithCallback(EditAudioAction(this, 10))
            R.id.action_pick_a_frame -> audioPlayer.playWithCallback(EditAudioAction(this, 11))
            R.id.action_cancel -> audioPlayer.playWithCallback(TrackLayoutAction(this, soundLayout, 2))
            R.id.apply -> audioPlayer.playWithCallback(TrackLayoutAction(this, soundLayout, 3))

            // Opens the attenuator panel. The cast to SmoothAttenuatorFilter throws unless that
            // filter type is selected, and refreshToolbar enables share only in that case.
            // sourceInfo must be non-null.
            R.id.action_share -> {
                if (isEditPanelShowing()) {
                    dismissEditPanel(consume = true)
                } else {
                    dismissEditPanel(consume = false)
                    dialogState = 3
                    val panel = layoutInflater.inflate(R.layout.panel_attenuator_ruler, binding!!.panelContainer, true)
                        .findViewById<FrameLayout>(R.id.panel_root)
                    resumePlayback = false
                    val rulerListener = RulerValueListener(this, 2)
                    val selectedTrack = selectedSoundTrack
                    val sat = selectedTrack.selectedFilter as SmoothAttenuatorFilter
                    // Sample positions are converted to seconds by dividing by the sample rate.
                    // For example, a start of 88200 at 44100 Hz gives 2.0 seconds on the start
                    // ruler.
                    val startSeconds = sat.start.toFloat() / selectedTrack.sourceInfo!!.sampleRate
                    val endSeconds = sat.end.toFloat() / selectedTrack.sourceInfo!!.sampleRate
                    val ctx = mainActivity
                    val bgColorPanel = if (Build.VERSION.SDK_INT >= 23)
                        ctx.resources.getColor(R.color.colorPanel, null)
                    else ctx.resources.getColor(R.color.colorPanel)
                    // Both rulers use the range arguments 60 and 0.1 and share one listener with
                    // code 2. Their slide-start actions use codes 12 and 13.
                    val startRuler = panel.findViewById<RulerDecimal>(R.id.ruler_volume1)
                    startRuler.setBgColor(bgColorPanel)
                    startRuler.setRange(60f, 0.1f)
                    startRuler.setAlpha(0.8f)
                    startRuler.setFixedNumberColors(true)
                    startRuler.setCurrentValue(startSeconds)
                    startRuler.setOnVisibleValueChanged(rulerListener)
                    startRuler.setOnSlideStart(EditAudioAction(this, 12))
                    val endRuler = panel.findViewById<RulerDecimal>(R.id.ruler_volume2)
                    endRuler.setBgColor(bgColorPanel)
                    endRuler.setRange(60f, 0.1f)
                    endRuler.setAlpha(0.8f)
                    endRuler.setFixedNumberColors(true)
                    endRuler.setCurrentValue(endSeconds)
                    endRuler.setOnVisibleValueChanged(rulerListener)
                    endRuler.setOnSlideStart(EditAudioAction(this, 13))
                    val container = panel.findViewById<FrameLayout>(R.id.centerSelection)
                    val layoutParams = container.layoutParams
                    container.layoutParams = layoutParams as FrameLayout.LayoutParams
                    panel.setOnClickListener(EditAudioClickListener(this, 2))
                    com.bumptech.glide.e_2.fadeIn(panel)
                }
                refreshToolbar()
            }

            R.id.action_help -> HelpFragment().show(mainActivity.supportFragmentManager, "EditAudioHelpDialog")
            R.id.action_toggle_toolbar -> mainActivity.setToolbarVerVisible(!mainActivity.isToolbarVerVisible())
        }
    }

    /**
     * A selected lane is committed first. With removeAll, the filter list is emptied and the
     * cached heights are set to null, so the waveform is rebuilt from scratch. Otherwise
     * clearFilters is used. The lane is then synced, and the view model's tracks are refreshed
     * only when isSync is true.
     */
    fun resetTrack(layout: SoundTrackLayout, removeAll: Boolean, isSync: Boolean) {
        if (layout.soundTrack!!.selected) commitEdit()
        if (removeAll) {
            layout.soundTrack!!.filters.clear()
            layout.soundTrack!!.filters.clear()
            layout.refreshSoundTrack()
            val waveform = layout.waveform
            waveform.baseHeights = null
            waveform.mHeightsAtThisZoomLevel = null
            waveform.refreshHeights()
            layout.restoreWaveformHeights()
            layout.updateZoomBounds()
            layout.refreshPlaybackView()
        } else {
            layout.soundTrack!!.clearFilters()
        }
        syncSoundTrack(this, layout.soundTrack!!)
        layout.restoreWaveformHeights()
        if (isSync) mainActivity.viewModel.refreshTracks()
        refreshToolbar()
        EditorViewModel.saveChanges = true
    }

    // Restores the saved session (currProj/session.txt) into the view model; runs off the main thread.
    fun loadSavedStateCoroutine() {
        // If the session file cannot be read as a bundle, nothing is restored.
        val bundle = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(mainActivity))
        if (bundle != null) mainActivity.viewModel.restoreState(bundle)
    }

    /**
     * Passes the redo list to runAndClear, then refreshes the toolbar so the redo item's
     * visibility follows that list.
     */
    fun saveSettings() {
        mainActivity.viewModel.runAndClear(mainActivity.viewModel.redoTasks)
        refreshToolbar()
    }

    /**
     * Returns without doing anything when the lane has no timeline. Otherwise a SoundTrackRemover
     * carrying reverse is deferred through playWithCallback, and the buttons and toolbar are then
     * refreshed around two waitForPending calls.
     */
    fun applyFilterToTrack(audioLayout: SoundTrackLayout, reverse: Boolean) {
        if (audioLayout.soundTrack == null) return
        audioPlayer.playWithCallback(SoundTrackRemover(audioLayout, this, reverse))
        mainActivity.viewModel.waitForPending()
        updateToolButtons()
        updateButtonVisibility()
        mainActivity.viewModel.waitForPending()
        refreshToolbar()
    }

    /**
     * Recolours the lane's waveform and disables the nine tools that clearSplitting later
     * re-enables.
     */
    fun startSplitting(audioLayout: SoundTrackLayout) {
        audioLayout.waveform.waveformColor = -256
        audioLayout.waveform.invalidate()
        com.bumptech.glide.e_2.disableView(binding!!.ibSilenceCut)
        com.bumptech.glide.e_2.disableView(binding!!.ibStartMarker)
        com.bumptech.glide.e_2.disableView(binding!!.ibEndMarker)
        com.bumptech.glide.e_2.disableView(binding!!.ibPlayAtMarker)
        com.bumptech.glide.e_2.disableView(binding!!.ibOptions)
        com.bumptech.glide.e_2.disableView(binding!!.ibAttenuator)
        com.bumptech.glide.e_2.disableView(binding!!.ibSmoothAttenuator)
        com.bumptech.glide.e_2.disableView(binding!!.ibAmplifier)
        com.bumptech.glide.e_2.disableView(binding!!.ibHighlight)
    }

    /**
     * Voice is master whenever its waveform is ready, and the music lane is then not master. Music
     * becomes master only when voice is not ready. With neither ready, the flags are left
     * unchanged.
     */
    fun updateWaveformStates() {
        if (binding!!.voiceTrackLayout.waveformReady) {
            binding!!.voiceTrackLayout.isMaster = true
            if (binding!!.musicTrackLayout.waveformReady) binding!!.musicTrackLayout.isMaster = false
        } else if (binding!!.musicTrackLayout.waveformReady) {
            binding!!.musicTrackLayout.isMaster = true
        }
    }

    companion object {

        @JvmStatic
        fun syncSoundTrack(fragment: EditAudioFragment, track: FilterTimeline) {
            // The trims are start/end pairs, so trims.size / 2 is the number of ranges sent for
            // this lane's mode. The loop expects an even size. An empty array skips the loop and
            // leaves total at 0.
            val trims = track.getSilenceRanges()
            val trackIndex = track.mode
            JNI.companion.updateTrimsArray(trims, trims.size / 2, trackIndex)
            pushFiltersToNative(track)
            // Trims are start/end pairs; add up the trimmed lengths
            var total = 0
            for (index in 0..trims.size - 1 step 2) {
                total += trims[index + 1] - trims[index]
            }
            // Worked example: trims [1000, 3000, 5000, 5500] give 2000 + 500 = 2500 trimmed
            // samples. With totalSamples 44100, sampleCount becomes 41600, which at 44100 Hz is
            // about 0.943 seconds.
            track.splitLength = total
            track.sourceInfo!!.sampleCount = track.sourceInfo!!.totalSamples - total
            track.updateTotalLength()
            val totalDuration = track.sourceInfo!!.sampleCount.toFloat() /
                    (track.sourceInfo!!.sampleRate * 1.0f)
            // For the voice lane (mode 0), the player duration follows this lane. A ready music
            // lane is realigned to the voice leftOffset and, when voice is ready too, to its
            // playback position. With background music but no music waveform, the position is
            // forced instead.
            if (trackIndex == 0) {
                fragment.audioPlayer.setDuration(totalDuration)
                if (fragment.binding!!.musicTrackLayout.waveformReady) {
                    fragment.binding!!.musicTrackLayout.setOffset(
                        fragment.mainActivity.viewModel
                            .voiceTrack.leftOffset
                    )
                    fragment.binding!!.musicTrackLayout.restoreWaveformHeights()
                    if (fragment.binding!!.voiceTrackLayout.waveformReady) {
                        fragment.binding!!.musicTrackLayout.setPlaybackPosition(
                            fragment.mainActivity.viewModel
                                .voiceTrack.extraLength, false
                        )
                    }
                } else if (fragment.hasBackgroundMusic &&
                    fragment.binding!!.voiceTrackLayout.waveformReady
                ) {
                    fragment.binding!!.musicTrackLayout.forcePlaybackPosition(
                        fragment.mainActivity.viewModel
                            .voiceTrack.extraLength
                    )
                }
            } else if (!fragment.binding!!.voiceTrackLayout.hasComposedFile()) {
                fragment.audioPlayer.setDuration(totalDuration)
                fragment.binding!!.musicTrackLayout.scrollToPosition(fragment.audioPlayer.position
                )
            } else if (fragment.binding!!.musicTrackLayout.waveformReady &&
                fragment.binding!!.voiceTrackLayout.waveformReady
            ) {
                fragment.binding!!.musicTrackLayout.setPlaybackPosition(
                    fragment.mainActivity.viewModel
                        .voiceTrack.extraLength, false
                )
            }
            // When both waveforms are ready, the music lane's extra offset in samples is passed to
            // setSizeOverride.
            if (fragment.binding!!.voiceTrackLayout.waveformReady &&
                fragment.binding!!.musicTrackLayout.waveformReady &&
                fragment.binding!!.musicTrackLayout.waveformReady
            ) {
                val extraOffset = fragment.binding!!.musicTrackLayout.extraOffsetInSamples
                val iconSize = MainActivity.iconSizePx
                MediaFileUtils.setSizeOverride(extraOffset)
            }
        }

        @JvmStatic
        fun seekAudio(fragment: EditAudioFragment, seconds: Float) {
            if (fragment.binding!!.voiceTrackLayout.waveformReady
                || fragment.binding!!.musicTrackLayout.waveformReady
            ) {
                if (fragment.audioPlayer.isPlaying()) {
                    fragment.audioPlayer.togglePlayback()
                }
                val player = fragment.audioPlayer
                player.setPositionClamped(seconds)
                player.togglePlayback()
            }
        }

        @JvmStatic
        fun showFilterTime(
            fragment: EditAudioFragment,
            audioLayout: SoundTrackLayout,
            filter: Filter
        ) {
            // Cut lengths before the filter shift its position in the output
            var silenceCount = 0
            for (item in audioLayout.soundTrack!!.filters) {
                if (item is CutFilter) {
                    silenceCount += item.length()
                    continue
                }
                if (item === filter) {
                    break
                }
            }
            // Example: cuts of 22050 and 44100 before a start of 88200 at 44100 Hz give 3.5 s.
            // toLong makes that 3, formatElapsedTime gives "00:03", and dropping the leading zero
            // leaves "0:03".
            val time = (silenceCount + filter.start).toFloat() /
                    (audioLayout.soundTrack!!.sourceInfo!!.sampleRate * 1.0f)
            var timeStr = DateUtils.formatElapsedTime(time.toLong())
            if (timeStr.startsWith("0")) {
                timeStr = timeStr.substring(1)
            }
            com.bumptech.glide.e_2.showConfirmationMessage(
                fragment.mainActivity,
                fragment.getString(R.string.labelSilenceRemoved, timeStr),
                RestoreFilterCallback(audioLayout, filter, fragment, 2)
            )
        }

        @JvmStatic
        fun selectFilter(
            fragment: EditAudioFragment,
            audioLayout: SoundTrackLayout,
            filter: Filter
        ) {
            audioLayout.soundTrack!!.selected = true
            for (item in audioLayout.soundTrack!!.filters) {
                if (item is SmoothAttenuatorFilter) {
                    item.savedRampIn = item.rampIn
                    item.savedRampOut = item.rampOut
                }
            }
            val isCutFilter = filter is CutFilter
            // A CutFilter is placed at its start; other filters are placed at their midpoint.
            // Example: start 1000 and end 3000 give 2000, and the position passed is
            // getSourceOffset(2000) + 2000.
            val midPos = if (isCutFilter) filter.start
            else (filter.start + filter.end) / 2
            audioLayout.addFilterAt(
                filter,
                audioLayout.soundTrack!!.getSourceOffset(midPos) + midPos
            )
            com.bumptech.glide.e_2.showView(audioLayout.startMarker)
            com.bumptech.glide.e_2.showView(audioLayout.endMarker)
            audioLayout.waveform.setShowBorders(true)
            audioLayout.refreshPlaybackView()
            // The envelope animation is restarted only for filters that are not cuts, timed from
            // the current clock.
            if (!isCutFilter) {
                val envolvente = audioLayout.envolvente
                envolvente.animating = true
                envolvente.shake = 0
                envolvente.dirty = false
                envolvente.animStartTime = System.currentTimeMillis()
                envolvente.invalidate()
            }
            fragment.updateButtonVisibility()
            fragment.animateTrackExpand(audioLayout)
            if (audioLayout === fragment.binding!!.musicTrackLayout) {
                fragment.binding!!.voiceTrackLayout.isMaster = false
            }
        }

        @JvmStatic
        fun pushFiltersToNative(track: FilterTimeline) {
            // The playback array holds eight values per filter, so data.size / 8 is the filter
            // count; for example, 24 values mean 3 filters. track.mode chooses which lane's
            // filters on the native side are replaced.
            val data = track.applyFiltersForPlayback()
            JNI.companion.updateFiltersArray(
                data, data.size / 8,
                track.mode
            )
        }
    }
}
