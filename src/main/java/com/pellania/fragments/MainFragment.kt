package com.pellania.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.FontItem
import adapters.ThumbnailsAdapter
import adapters.TypefaceListAdapter
import app.audio.PlaybackTask
import app.audio.FilterTimeline
import app.blur.ActionItem
import app.blur.AppConfig
import app.blur.PlayerController
import app.blur.TrimRange
import app.calrodor.overlay.BlurRegion
import app.calrodor.overlay.SelectionEditor
import app.calrodor.overlay.SelectorState
import app.editor.MultiAction
import app.export.BaseFragment
import app.export.DoneCallback
import app.export.FragmentActionHandler
import app.export.FragmentSeekListener
import app.export.FragmentTrackListener
import app.export.ImportSongsTask
import app.export.MainFragmentClickListener
import app.export.MainFragmentLongClickListener
import app.export.MainFragmentPermissionAction
import app.export.MainFragmentTouchListener
import app.export.PlaybackListener
import app.export.ResultHandler
import app.ui.ColorPickerFragment
import app.export.SendIntentJob
import app.ui.NativeAdDialogFragment
import app.export.SetSpeedAction
import app.export.initEditorTask
import app.export.applyFontTask
import app.export.deleteDocumentTask
import app.export.importVideoTask
import app.export.LoadSongsTask
import app.util.PickerState
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.ProjectUtils
import com.pellania.calrodor.R
import com.pellania.calrodor.ThumbnailsRecyclerView
import com.pellania.calrodor.databinding.FragmentMainBinding
import com.pellania.myviews.MainPanel
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import overlay.Shape
import java.io.File
import java.util.Locale

/**
 * The video editor, the graph's start destination: the video preview with its blur and text
 * regions, the thumbnails strip, the voice and music lanes and the transport controls. The kind
 * classes of app.export (DoneCallback, FragmentActionHandler, MainFragmentClickListener, ...) call
 * back into it; its state that outlives the screen lives in MainActivity.viewModel.
 */
class MainFragment : BaseFragment() {

    @JvmField
    var binding: FragmentMainBinding? = null

    /** Playback of the video and the lanes. */
    lateinit var player: PlayerController

    /** Region editor of the video screen (selection, copy, handles). */
    val canvas: SelectionEditor
        get() = binding!!.videoPlayerScreen.ca

    @JvmField
    var thumbnailsAdapter: ThumbnailsAdapter? = null

    /** Main-thread handler for delayed volume/ruler work. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    var selectedElement: Shape? = null

    /** 0 idle, 1 lane composition, 2 editing a shape. */
    @JvmField
    var editState = 0

    @JvmField
    var editedPath: Shape? = null

    /** Shapes in the multi-selection box. */
    @JvmField
    val elementList = ArrayList<Shape>()

    /** Initial and current rect and rotation of the multi-selection box (kept for its undo). */
    @JvmField
    val textBounds = SelectorState()

    /** Crop box of the video: current and previous rect. */
    @JvmField
    val selectionBounds = SelectionBounds()

    @JvmField var autoScrollEnabled = true
    /** Step-forward long press active (PollReadyTask loops while set). */
    @JvmField var hasUnsavedChanges = false
    /** Step-back long press active (PollSecondaryTask loops while set). */
    @JvmField var wasScrolling = false
    @JvmField var pendingSave = false
    @JvmField var trackUpdating = false
    @JvmField var pausedForSeek = false
    @JvmField var resumeAfterSeek = false
    /** The multi-selection box is active (its handles are drawn). */
    @JvmField var editing = false
    /** The crop box is shown instead of the region handles. */
    @JvmField var cropMode = false
    @JvmField var trimMode = false
    @JvmField var lastIndex = 0
    @JvmField var lastPlaybackPos = 0f
    /** Time at which a pending jump stops playback. */
    @JvmField var zoomScale = 0f
    @JvmField var durationSeconds = 0f
    /** Option panel shown (1 lanes/stereo panel, 4 text panel, ...). */
    @JvmField var mode = 0

    /** Chunk of the video whose cuts are edited. */
    var activeTab = 0
    /** Pending cuts of the active chunk, null outside the cuts editor. */
    var cuts: MutableList<TrimRange>? = null
    /** Ruler shown in the options panel (0 blur, 1 zoom, 2 volumes). */
    var rulerMode = 0
    var showDiscardDialogFlag = false
    /** Chunk whose options menu is open. */
    var waveformModel: ChunkRef? = null
    var currentTime = 0f
        private set
    /** Which picker the shared launcher runs (0 font, 1 import zip, 2 export zip). */
    var zoomIndex = 0
    private var editMode = false
    private var playbackSpeed = 1f

    val fontPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) onPickerResult(zoomIndex, data)
        }

    val voiceTrack: SoundTrackLayout
        get() = binding!!.voiceTrack

    val musicTrack: SoundTrackLayout
        get() = binding!!.musicTrack

    val thumbnailsView: ThumbnailsRecyclerView
        get() = binding!!.thumbnailsView

    val mainPanel: MainPanel
        get() = binding!!.mainPanel

    /** The lane that drives playback: voice unless only music is loaded. */
    val activeTrack: SoundTrackLayout
        get() = if (!voiceTrack.waveformReady && musicTrack.waveformReady) musicTrack else voiceTrack

    /** Width and height available for the video canvas (none once the editor's view is gone). */
    val canvasSize: Pair<Int, Int>
        get() {
            val screen = binding?.videoPlayerScreen ?: return Pair(0, 0)
            return Pair(screen.width, screen.height)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentMainBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = mainActivity
        activity.setBackVisible(false)
        activity.setTitleRes(R.string.editor_title)
        val b = binding!!
        player = PlayerController(this, voiceTrack)
        b.stepForward.setOnClickListener(MainFragmentClickListener(this, 0))
        b.stepBack.setOnClickListener(MainFragmentClickListener(this, 11))
        b.stepForward.setOnLongClickListener(MainFragmentLongClickListener(this, 0))
        b.stepBack.setOnLongClickListener(MainFragmentLongClickListener(this, 1))
        b.stepForward.setOnTouchListener(MainFragmentTouchListener(this, 0))
        b.stepBack.setOnTouchListener(MainFragmentTouchListener(this, 1))
        b.emptyEditorText.setOnClickListener(MainFragmentClickListener(this, 2))
        mainPanel.getQmMusicOptions()?.setOnClickListener(MainFragmentClickListener(this, 7))
        mainPanel.getQmFgThumbnailsOptions()?.setOnClickListener(MainFragmentClickListener(this, 3))
        stateHolder.storeParams(R.id.action_undo, R.drawable.baseline_undo_24, R.string.undo)
        stateHolder.storeParams(R.id.action_redo, R.drawable.baseline_redo_24, R.string.redo)
        stateHolder.storeParams(R.id.action_add_rect, R.drawable.ic_add_rect, R.string.add_rect)
        stateHolder.storeParams(R.id.action_add_oval, R.drawable.ic_editor_tool, R.string.add_oval)
        stateHolder.storeParams(R.id.action_add_line, R.drawable.ic_add_line, R.string.add_line)
        stateHolder.storeParams(R.id.action_add_text, R.drawable.ic_add_text, R.string.add_text)
        stateHolder.storeParams(R.id.menu_export, R.drawable.ic_action_export, R.string.menu_export_item)
        updateToolbar()
        refreshEmptyState()
        if (activity.viewModel.videoPath != null) {
            lifecycleScope.launch { initEditorTask() }
        } else {
            DoneCallback(this, 0).invoke()
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        thumbnailsAdapter = null
        binding = null
        super.onDestroyView()
    }

    /** Back on the editor leaves the app. */
    override fun onReady() {
        // The leave confirmation asks for its native ad; its OK leaves the app (DoneCallback 5)
        mainActivity.loadNativeAd()
        val dialog = NativeAdDialogFragment()
        dialog.messageText = getString(R.string.shell_leave_question)
        dialog.okText = getString(R.string.yes)   // without texts the dialog hides its buttons
        dialog.cancelText = getString(R.string.cancel)
        dialog.callback = DoneCallback(this, 5)
        com.bumptech.glide.e_2.showDialog(mainActivity, dialog, "NativeAdDialogFragment")
    }

    /** The editor's drawer entries: save the project (DoneCallback 6), back up (1) or restore (2) the projects. */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        val kind = when (item.itemId) {
            R.id.menu_save_project -> 6
            R.id.menu_export_projects -> 1
            R.id.menu_import_projects -> 2
            else -> return false
        }
        DoneCallback(this, kind).invoke()
        return true
    }

    override fun onBind() {
        refreshEmptyState()
        updateToolbar()
    }

    /** A toolbar item of the editor (ActivityCallback 4). */
    override fun onPositionChanged(position: Int) {
        val vm = mainActivity.viewModel
        when (position) {
            R.id.action_undo -> vm.undo()
            R.id.action_redo -> vm.redo()
            R.id.action_add_rect -> addRegion(3)
            R.id.action_add_oval -> addRegion(4)
            R.id.action_add_line -> addRegion(0)
            R.id.action_add_text -> MainFragmentClickListener(this, 1).onClick(null)
            R.id.menu_export -> showExportDialog()
            else -> return
        }
        binding?.videoPlayerScreen?.invalidate()
        updateToolbar()
    }

    /** Adds a region of the type (SelectionEditor.addShape) from the playhead to the video's end, selected. */
    fun addRegion(type: Int): Shape? {
        if (mainActivity.viewModel.videoPath == null) return null
        editedPath = null
        canvas.addShape(type)
        val shape = editedPath ?: return null
        shape.minValue = PlayerController.position
        shape.maxValue = Math.max(player.duration, durationSeconds)
        setSelectedElement(shape, true)
        return shape
    }

    /** Export: the name dialog; its name reaches FragmentActionHandler 9, which starts the render. */
    fun showExportDialog() {
        val dialog = app.ui.NewProjectFragment()
        dialog.nameBinding = FragmentActionHandler(this, 9)
        com.bumptech.glide.e_2.showDialog(mainActivity, dialog, "NewProjectFragment")
    }

    override fun handleNewIntent(intent: Intent) {
        if (intent.hasExtra("sfn")) {
            // The render's notification (VideoRendererWorker: sfn, svt, cvu when done) leads to the render screen
            AppConfig.mediaType = intent.getStringExtra("svt") ?: AppConfig.mediaType
            intent.getStringExtra("cvu")?.let { MainActivity.pendingUri = Uri.parse(it) }
            handleMenuItem(2131362174)
            return
        }
        if (intent.type?.startsWith("audio/") == true) {
            // Shared audio goes to the music track, through the audio editor (SendIntentJob)
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = SendIntentJob(1, this, intent, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        // a video: kept as the pending intent for Choose video, which opens it (MultiAction kind 4)
        MultiAction(this, 4, intent).invoke()
    }

    private fun refreshEmptyState() {
        val b = binding ?: return
        b.emptyEditorText.visibility = if (mainActivity.viewModel.videoPath == null) View.VISIBLE else View.GONE
    }

    // ---- editor set-up (InitEditorTask) ----

    /** Releases both lanes before another video is loaded. */
    fun resetTracks() {
        releaseTrack(this, voiceTrack)
        releaseTrack(this, musicTrack)
    }

    /** Gives the lane views their models and listeners. */
    fun initTracks() {
        val vm = mainActivity.viewModel
        voiceTrack.soundTrack = vm.voiceTrack
        musicTrack.soundTrack = vm.musicTrack
        vm.voiceTrack.zoomLevel = EditorViewModel.zoomLevel
        vm.musicTrack.zoomLevel = EditorViewModel.zoomLevel
        wireTrackListeners()
    }

    /** Attaches the lane listeners (scale/seek, offset, playback). */
    fun wireTrackListeners() {
        val listener = PlaybackListener(this, 0)
        player.listener = listener
        voiceTrack.setCommonEventsListener(FragmentTrackListener(this))
        musicTrack.setCommonEventsListener(FragmentSeekListener(this))
        voiceTrack.setPlaybackListener(listener)
        musicTrack.setPlaybackListener(PlaybackListener(this, 1))
    }

    /** Sets up the thumbnails strip on the view model's thumbnails. */
    fun setupThumbnails() {
        val view = thumbnailsView
        view.activity = mainActivity
        view.paint = Paint()
        view.thumbnails = mainActivity.viewModel.vidThumbnails
        view.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val adapter = ThumbnailsAdapter(this, view, mainActivity.viewModel.vidThumbnails)
        thumbnailsAdapter = adapter
        view.adapter = adapter
        view.setMyRecyclerViewListener(PlaybackListener(this, 2))
    }

    /** Opens the decoder of the video in the view model (FragmentActionHandler 6 receives it). */
    fun loadVideo() {
        val path = mainActivity.viewModel.videoPath ?: return
        binding!!.videoPlayerScreen.post(PlaybackTask(this, path, activeTab, FragmentActionHandler(this, 6), 1))
        refreshEmptyState()
    }

    /** Thumbnails are ready: show the strip and scroll to the saved marker. */
    fun onThumbnailsReady(ready: Boolean) {
        if (binding == null) return
        thumbnailsAdapter?.notifyDataSetChanged()
        if (ready) {
            durationSeconds = mainActivity.viewModel.durationSeconds()
            player.duration = durationSeconds
            // The thumbnails are done: decoded frames go to the preview from now on.
            mainActivity.viewModel.playerController?.frameListener = FragmentActionHandler(this, 5)
            scrollThumbnailsTo(EditorViewModel.markerPos.toInt(), false)
        }
        updateToolbar()
    }

    /** Leaves the editor when the video can't be opened. */
    fun closeEditor() {
        mainActivity.hidePleaseWait()
        mainActivity.viewModel.videoPath = null
        mainActivity.viewModel.playerController = null
        refreshEmptyState()
        updateToolbar()
    }

    // ---- toolbar / menus ----

    fun updateToolbar() {
        val activity = mainActivity
        val vm = activity.viewModel
        activity.itemsById[R.id.action_undo]?.visible = vm.undoTasks.isNotEmpty()
        activity.itemsById[R.id.action_redo]?.visible = vm.redoTasks.isNotEmpty()
        activity.updateToolbarLayout(0)
    }

    fun updateMenuVisibility() {
        val activity = mainActivity
        val hasVideo = activity.viewModel.videoPath != null
        for (item in activity.itemsById.values) {
            item.enabled = hasVideo || !editMode
        }
        activity.updateToolbarLayout(0)
    }

    fun updateOptionVisibility() {
        val panel = mainPanel
        panel.getQmVoiceOptions()?.visibility = if (voiceTrack.waveformReady) View.VISIBLE else View.GONE
        panel.getQmMusicOptions()?.visibility = if (musicTrack.waveformReady) View.VISIBLE else View.GONE
    }

    /** Routes a menu/request id through MainFragmentPermissionAction (navigation). */
    fun handleMenuItem(id: Int) {
        if (id == R.id.edit_fragment) {
            try {
                findNavController().navigate(R.id.action_mainFragment_to_editAudioFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        MainFragmentPermissionAction(this, id, 0).invoke()
    }

    fun openVideoPicker() {
        handleMenuItem(R.id.menu_choose_video)
    }

    /** Chunk/lane contextual menu at the anchor. */
    fun showOptionsMenu(anchor: View) {
        val activity = mainActivity
        waveformModel = ChunkRef(activeTab)
        activity.setupRecycler()
        if (anchor.id == R.id.qm_fg_thumbnails_options) {
            // The video chunk's menu: mark a part to cut (or cut the marked part), restore the cut parts
            activity.setToolbarVerItems(listOf(
                if (cuts == null) ActionItem(R.id.item_edit_audio_cuts, R.drawable.ic_clear_range_selection, R.string.cut_mark_part)
                else ActionItem(R.id.item_cut_marked, R.drawable.ic_done, R.string.cut_marked_part),
                ActionItem(R.id.item_add_to_ringtone_cut, R.drawable.baseline_undo_24, R.string.cut_restore)))
        } else if (anchor.id == R.id.qm_voice_options) {
            // The voice lane (the video's own sound): the audio editor, volumes, original audio off or on, cut marks, stereo, off the timeline
            activity.setToolbarVerItems(listOf(
                ActionItem(R.id.item_cut, R.drawable.ic_edit_voice, R.string.lane_edit_audio),
                ActionItem(R.id.rbCutsAdd, R.drawable.ic_volume, R.string.volume),
                if (EditorViewModel.audioBelongsToVideo) ActionItem(R.id.rbCutsReject, R.drawable.ic_volume_off, R.string.original_audio_off)
                else ActionItem(R.id.item_original_audio, R.drawable.ic_volume_on, R.string.original_audio_on),
                if (EditorViewModel.showCutMarks) ActionItem(R.id.rbCutsAccept, R.drawable.ic_visibility_off, R.string.lane_hide_cut_marks)
                else ActionItem(R.id.item_separate_audio_track, R.drawable.ic_clear_range_selection, R.string.lane_show_cut_marks),
                ActionItem(R.id.item_stereo, R.drawable.ic_audiotrack, R.string.lane_stereo),
                ActionItem(R.id.item_remove_audio_from_timeline, R.drawable.baseline_delete_24, R.string.lane_remove)))
        } else if (anchor.id == R.id.qm_music_options) {
            // The music lane: the audio editor, volumes, stereo, off the timeline
            activity.setToolbarVerItems(listOf(
                ActionItem(R.id.item_cut1, R.drawable.ic_edit_music, R.string.lane_edit_audio),
                ActionItem(R.id.rbCutsAddAudio, R.drawable.ic_volume, R.string.volume),
                ActionItem(R.id.item_stereo, R.drawable.ic_audiotrack, R.string.lane_stereo),
                ActionItem(R.id.item_clear_cuts, R.drawable.baseline_delete_24, R.string.lane_remove)))
        }
        val menuHandler = FragmentActionHandler(this, 3)
        activity.pendingCallback = { item -> menuHandler.invoke(item) }
        val root = binding!!.mainLayout
        val pos = activity.computeMenuPosition(root, anchor, activity.itemsById.size)
        activity.layoutContextualMenu(pos.first, pos.second, pos.third)
    }

    fun createFilePickerIntent(kind: Int): Intent {
        val intent = Intent(if (kind == 1) Intent.ACTION_CREATE_DOCUMENT else Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        when (kind) {
            0 -> intent.type = "font/*"
            1 -> {
                intent.type = "application/zip"
                intent.putExtra(Intent.EXTRA_TITLE, "projects.zip")
            }
            else -> intent.type = "application/zip"
        }
        return intent
    }

    /** Result of the shared picker: 0 a font to add, 1 the zip to export the projects to, 2 a zip to import. */
    private fun onPickerResult(kind: Int, data: Intent) {
        val uri = data.data ?: return
        PickerState.pickerOpened = false
        lifecycleScope.launch {
            when (kind) {
                0 -> applyFontTask(uri)
                1 -> deleteDocumentTask(uri)
                else -> importVideoTask(uri)
            }
        }
    }

    @Deprecated("Fallback of the picker launcher (DoneCallback 1 and 2)")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 1 || requestCode == 2)) {
            onPickerResult(requestCode, data)
        }
    }

    /** Lists the fonts added to the app (filesDir/fonts) and opens the font picker on them. */
    fun loadTypefaces() {
        val fonts = arrayListOf(FontItem("default.ttf", false))
        val files = File(requireContext().filesDir, "fonts").listFiles()
        if (files != null) {
            for (file in files.sortedBy { it.name }) fonts.add(FontItem(file.name, true))
        }
        lifecycleScope.launch { LoadSongsTask(this@MainFragment, fonts).invoke() }
    }

    // ---- transport ----

    fun handleClick(id: Int) {
        if (id == R.id.step_forward) DoneCallback(this, 13).invoke()
        else if (id == R.id.step_back) DoneCallback(this, 11).invoke()
        else if (id == R.id.play) player.togglePlayback()
    }

    fun stopPlayback() {
        player.pause()
    }

    fun resetFlags() {
        hasUnsavedChanges = false
        wasScrolling = false
    }

    fun setSpeedLabel(speed: Float) {
        binding?.speed?.text = String.format(Locale.ENGLISH, "%sx", if (speed == speed.toInt().toFloat()) speed.toInt().toString() else speed.toString())
    }

    fun setPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
        setSpeedLabel(speed)
        val wasPlaying = player.playing
        player.stopPlayback(false, SetSpeedAction(speed, wasPlaying, this))
    }

    fun setCurrentTime(time: Float) {
        currentTime = time
        player.updateTimeLabel()
    }

    fun syncPlayerPosition(fromMarker: Boolean) {
        currentTime = if (fromMarker) ProjectUtils.pxToTime(EditorViewModel.markerPos) else PlayerController.position
    }

    fun refreshControls() {
        val b = binding ?: return
        val hasVideo = mainActivity.viewModel.playerController != null
        b.play.isEnabled = hasVideo || mainActivity.viewModel.isAnyTrackLoaded
        b.seekBar.isEnabled = hasVideo
        b.stepBack.isEnabled = hasVideo
        b.stepForward.isEnabled = hasVideo
    }

    fun refreshPlayhead() {
        thumbnailsView.invalidate()
        player.refreshScreen(false)
    }

    fun updatePlayheadOffset() {
        val offset = thumbnailsView.offset.toInt()
        voiceTrack.setOffset(offset)
        musicTrack.setOffset(offset)
    }

    fun updateMarker(pos: Float) {
        EditorViewModel.markerPos = pos
        setCurrentTime(ProjectUtils.pxToTime(pos))
        thumbnailsView.invalidate()
    }

    /** A drag of a thumbnail border starts: stop playback and following the playhead. */
    fun prepareThumbnailDrag() {
        stopPlayback()
        autoScrollEnabled = false
        thumbnailsView.autoScrolling = false
    }

    /** A drag of a thumbnail border ended: the segments' times changed. */
    fun onDragThumbnailFinished() {
        mainActivity.viewModel.roundThumbnailOffsets()
        EditorViewModel.saveChanges = true
        autoScrollEnabled = true
        updateManualBlurMarks()
        updateToolbar()
    }

    /** Scrolls the strip by the playhead while auto-scroll follows playback. */
    fun autoScrollStep(px: Int) {
        if (autoScrollEnabled) scrollThumbnailsTo(px, false)
    }

    fun startAutoScroll() {
        autoScrollEnabled = true
        thumbnailsView.autoScrolling = true
    }

    fun scrollThumbnailsTo(x: Int, smooth: Boolean) {
        val view = thumbnailsView
        val dx = x - view.offset.toInt()
        if (smooth) view.smoothScrollBy(dx, 0) else view.scrollBy(dx, 0)
    }

    fun scrollToTime(time: Float) {
        scrollThumbnailsTo(ProjectUtils.timeToPx(time).toInt(), false)
        player.seekTo(time, true, true)
    }

    fun seekTrackTo(track: FilterTimeline, atMs: Int) {
        track.seekTo(atMs, null)
        setCurrentTime(atMs / 1000f)
    }

    fun startFadeTrack(track: FilterTimeline, scale: Float) {
        val layout = if (track === mainActivity.viewModel.voiceTrack) voiceTrack else musicTrack
        seekTrack(scale, this, track)
        layout.forceRedraw()
    }

    /**
     * The playhead leaves the current position for [time]: the centres recorded while the selection was dragged
     * (VideoGestureController) become its track up to the current position and are saved (ImportSongsTask), then
     * every blur region moves to its tracked centre at [time], as BlurFrameRenderer.renderMaskAndBlur moves them
     * during playback (text regions do not follow).
     */
    fun scaleElements(time: Float) {
        val tracked = selectedElement
        if (tracked != null && Shape.pendingCenters.isNotEmpty()) {
            tracked.updateCenterAt(PlayerController.position)
            lifecycleScope.launch { ImportSongsTask(this@MainFragment, tracked)() }
        }
        for (shape in mainActivity.viewModel.globalPaths) {
            shape.paused = false
            shape.currentCenterIndex = -1
            shape.nextCenterThreshold = -1
            if (shape !is BlurRegion) shape.updateCenters(time)
        }
        binding?.videoPlayerScreen?.invalidate()
    }

    fun applyZoomValue(level: Int) {
        EditorViewModel.zoomLevel = 4 - level
        mainActivity.viewModel.voiceTrack.zoomLevel = EditorViewModel.zoomLevel
        mainActivity.viewModel.musicTrack.zoomLevel = EditorViewModel.zoomLevel
        mainActivity.viewModel.updateSlotTime()
        mainActivity.viewModel.reloadTrims()
        thumbnailsView.invalidate()
    }

    /** Applies the active ruler (blur strength or size) to the selection. */
    fun applyRulerValue(value: Float) {
        when (rulerMode) {
            0 -> {
                EditorViewModel.blurRadius = value
                selectedElement?.setStrokeWidth(value)
            }
            1 -> applyZoomValue(value.toInt())
            else -> {}
        }
        EditorViewModel.saveChanges = true
        binding?.videoPlayerScreen?.invalidate()
    }

    fun setTextSize(value: Float, type: Int) {
        rulerMode = type
        applyRulerValue(value)
    }

    // ---- lanes ----

    fun refreshTrack(layout: SoundTrackLayout) {
        layout.updateZoomBounds()
        layout.forceRedraw()
    }

    fun updateTrack(track: FilterTimeline, sync: Boolean) {
        val layout = if (track === mainActivity.viewModel.voiceTrack) voiceTrack else musicTrack
        layout.soundTrack = track
        refreshTrack(layout)
        if (sync) mainActivity.viewModel.refreshTracks()
    }

    fun commitEdit() {
        editState = 0
        trimMode = false
        EditorViewModel.saveChanges = true
        updateToolbar()
    }

    fun cancelEdit() {
        editState = 0
        trimMode = false
        setSelectedElement(null, true)
        updateToolbar()
    }

    fun hasPendingEdits(): Boolean = editState != 0 || trimMode || cuts != null

    fun onConfirmed() {
        cancelEdit()
        handleMenuItem(R.id.menu_sound_files)
    }

    fun setButtonState(id: Int, enabled: Boolean, visible: Boolean) {
        val button = view?.findViewById<View>(id) ?: return
        button.isEnabled = enabled
        button.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // ---- chunks and cuts ----

    fun setChunkMarkers(index: Int, show: Boolean) {
        activeTab = index
        thumbnailsView.maxMarkerPosSecs = mainActivity.viewModel.durationSeconds()
        thumbnailsView.showMarkers = show
        thumbnailsView.invalidate()
    }

    fun showTrackCuts(index: Int, show: Boolean) {
        setChunkMarkers(index, show)
        trimMode = show
        updateToolbar()
    }

    fun splitChunk(index: Int) {
        activeTab = index
        mainActivity.viewModel.updateThumbnailPositions()
        thumbnailsAdapter?.notifyDataSetChanged()
        // The cuts changed the kept length: playback and the seek bar end there
        durationSeconds = mainActivity.viewModel.durationSeconds()
        player.duration = durationSeconds
        EditorViewModel.saveChanges = true
        updateToolbar()
    }

    /**
     * Adds the part between the strip's markers (seconds of the kept video) to the pending cuts (source µs),
     * joined with the cuts inside it, and moves the regions after it back by its length.
     */
    fun addCut() {
        val pending = cuts ?: return
        val start = thumbnailsView.startMarkerTime
        val end = thumbnailsView.endMarkerTime
        if (end <= start) return
        val sorted = pending.sorted()
        fun toSourceUs(seconds: Float): Long {
            var us = (seconds * 1000000).toLong()
            for (cut in sorted) if (cut.startUs <= us) us += cut.endUs - cut.startUs
            return us
        }
        val from = toSourceUs(start)
        val to = toSourceUs(end)
        pending.removeAll { it.startUs >= from && it.endUs <= to }
        pending.add(TrimRange(from, to))
        pending.sort()
        for (shape in mainActivity.viewModel.globalPaths) {
            if (shape.minValue >= end) {
                shape.minValue -= end - start
                shape.maxValue -= end - start
            }
        }
    }

    fun reloadPaths(key: Int) {
        activeTab = key
        updateManualBlurMarks()
        binding?.videoPlayerScreen?.invalidate()
    }

    fun updateManualBlurMarks() {
        thumbnailsView.invalidate()
    }

    fun hideThumbOptions(animate: Boolean) {
        val options = mainPanel.getQmFgThumbnailsOptions() ?: return
        if (animate) options.animate().alpha(0f).withEndAction { options.visibility = View.GONE }
        else options.visibility = View.GONE
    }

    fun showPanel(panel: Int) {
        mode = panel
        binding?.panelContainer?.visibility = View.VISIBLE
    }

    fun openPanel(id: Int) {
        showPanel(id)
    }

    fun resetPanelConstraints() {
        val container = binding?.panelContainer ?: return
        container.removeAllViews()
        container.visibility = View.GONE
        mode = 0
    }

    // ---- selection ----

    fun setSelectedElement(shape: Shape?, refresh: Boolean = true) {
        selectedElement = shape
        if (refresh) {
            binding?.videoPlayerScreen?.invalidate()
            updateToolbar()
        }
    }

    fun deselectElement() {
        elementList.clear()
        editing = false
        binding?.videoPlayerScreen?.invalidate()
    }

    fun isElementVisible(): Boolean {
        val shape = selectedElement ?: return false
        val t = PlayerController.position
        return t >= shape.minValue && t <= shape.maxValue
    }

    fun isInEditMode(): Boolean = editMode

    fun setEditMode(enabled: Boolean) {
        editMode = enabled
    }

    fun exitEditMode() {
        editState = 0
        setSelectedElement(null, true)
        deselectElement()
    }

    fun isMarkerMode(): Boolean = thumbnailsView.showMarkers

    /** The crop box moved or was resized. */
    fun onCropChanged() {
        EditorViewModel.saveChanges = true
        binding?.videoPlayerScreen?.invalidate()
    }

    fun addTextElement(edit: Boolean) {
        stopPlayback()
        if (!edit) setSelectedElement(addRegion(9), false)
        editState = 2
        showPanel(4)
        loadTypefaces()
        updateToolbar()
    }

    /** A button of the text panel: the text edit ends (kept) and the panel closes. */
    fun handleTextClick(id: Int) {
        if (id == View.NO_ID) return
        commitEdit()
        resetPanelConstraints()
        binding?.videoPlayerScreen?.invalidate()
    }

    fun showAddTextDialog() {
        addTextElement(true)
    }

    fun showPreviewOptions(shape: Shape?) {
        if (shape != null) setSelectedElement(shape, true)
        showPanel(if (shape == null) 2 else 3)
    }

    /** Colour picker for the selection's fill (0) or shadow (1), or the background colour (2). */
    fun showColorPicker(kind: Int) {
        val picker = ColorPickerFragment()
        val shape = selectedElement
        picker.initialColor = when (kind) {
            0 -> shape?.fillColor ?: EditorViewModel.bgColor
            1 -> shape?.shadowColor ?: EditorViewModel.bgColor
            else -> EditorViewModel.bgColor
        }
        picker.recentColorList = mainActivity.lazyValueB.value
        picker.colorModel = ResultHandler(this, kind, 0)
        com.bumptech.glide.e_2.showDialog(mainActivity, picker, "ColorPicker")
    }

    /** Font list panel: the fonts found by loadTypefaces, plus the row that adds a font file. */
    fun showFontPicker(fonts: List<*>) {
        val container = binding?.panelContainer ?: return
        container.removeAllViews()
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = TypefaceListAdapter(this)
        adapter.setFonts(ArrayList(fonts.filterIsInstance<FontItem>()))
        adapter.listener = DoneCallback(this, 16)
        adapter.selectionListener = app.export.FontSelectCallback(this, adapter)
        adapter.glideCache = androidx.core.util.Consumer { position -> applyFont(adapter.fonts[position].name) }
        list.adapter = adapter
        container.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mode = 5
        showPanel(mode)
    }

    /** The font row picked: the selected text region draws with it. */
    fun applyFont(name: String) {
        val region = selectedElement as? app.calrodor.overlay.BlurRegion ?: return
        region.textData.fontFile = name
        region.textData.typeface = app.blur.MediaFileUtils.loadFont(requireContext(), name)
        EditorViewModel.saveChanges = true
        binding?.videoPlayerScreen?.invalidate()
    }

    fun setFgPanelVisible(visible: Boolean) {
        binding?.mainPanel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun refreshUi() {
        mainActivity.refreshUi()
    }

    /** Starts a new empty project. */
    fun resetProject() {
        val vm = mainActivity.viewModel
        stopPlayback()
        resetTracks()
        vm.globalPaths.clear()
        vm.runAndClear(vm.undoTasks)
        vm.runAndClear(vm.redoTasks)
        vm.videoPath = null
        vm.currentProject = null
        vm.playerController = null
        synchronized(vm.soundFiles) { vm.soundFiles.clear() }
        EditorViewModel.videoTrims.clear()
        EditorViewModel.markerPos = 0f
        EditorViewModel.saveChanges = false
        setSelectedElement(null, true)
        refreshEmptyState()
        refreshControls()
    }

    /** Crop box of the video: the rect being dragged and the one before the drag. */
    class SelectionBounds {
        @JvmField val current = RectF()
        @JvmField val previous = RectF()
    }

    /** Chunk whose options menu is open. */
    class ChunkRef(@JvmField val index: Int)

    companion object {
        @JvmStatic
        fun releaseTrack(fragment: MainFragment, layout: SoundTrackLayout) {
            layout.clearListeners()
            layout.soundTrack?.release()
            layout.resetWaveform()
            fragment.updateOptionVisibility()
        }

        @JvmStatic
        fun restorePlayback(fragment: MainFragment) {
            if (fragment.resumeAfterSeek) {
                fragment.resumeAfterSeek = false
                fragment.player.togglePlayback()
            }
        }

        @JvmStatic
        fun resumeIfPlaying(fragment: MainFragment) {
            if (fragment.pausedForSeek) {
                fragment.pausedForSeek = false
                fragment.player.togglePlayback()
            }
        }

        /** Seeks the lane to the time that a waveform scale gesture points at. */
        @JvmStatic
        fun seekTrack(scale: Float, fragment: MainFragment, track: FilterTimeline) {
            val ms = (scale * 1000).toInt()
            track.seekTo(ms, null)
            fragment.setCurrentTime(scale)
        }

        /** Deletes the project folders written since the given time (a cancelled import). */
        @JvmStatic
        fun deleteOldProjects(fragment: MainFragment, sinceMillis: Long) {
            val activity = fragment.mainActivity
            val dir = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "Projects")
            dir.listFiles()?.forEach { if (it.lastModified() >= sinceMillis) it.deleteRecursively() }
        }
    }
}
