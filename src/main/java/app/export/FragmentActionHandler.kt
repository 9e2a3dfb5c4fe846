package app.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.blur.ActionItem
import app.blur.AppConfig
import app.blur.BlurFrameRenderer
import app.blur.MediaFileUtils
import app.blur.PlayerController
import app.decode.DecodeWorker
import app.decode.SeekTask
import app.editor.MultiRunnable
import com.pellania.calrodor.ChunkUtils
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.JNI
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.ProjectUtils
import com.pellania.calrodor.R
import com.pellania.calrodor.VideoRendererWorker
import com.pellania.fragments.MainFragment
import com.pellania.myviews.RulerDecimal
import java.io.File
import kotlinx.coroutines.launch

// Single callback class for MainFragment; mode selects which action the callback performs.
class FragmentActionHandler(val fragment: MainFragment, val mode: Int) : (Any?) -> Any? {

    /**
     * Dispatches on the mode fixed at construction. p1 is cast to the type each branch expects, so
     * an argument of the wrong type throws ClassCastException instead of being ignored. Every
     * branch returns Unit, which keeps the function shape (Any?) -> Any? usable as a generic
     * callback.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            // Mode 0 takes a tab index. With no pending edits, the index is stored in
            // EditorViewModel.trackToUpdate before handleMenuItem runs, so the handler can read
            // it. Otherwise the action waits behind a confirmation, whose
            // MainFragmentPermissionAction carries the same tab with mode 1.
            0 -> {
                val tab = p1 as Int
                if (!fragment.hasPendingEdits()) {
                    EditorViewModel.trackToUpdate = tab
                    fragment.handleMenuItem(2131362175)
                } else {
                    com.bumptech.glide.e_2.showConfirmationForResource(
                        fragment.mainActivity,
                        2132017439,
                        MainFragmentPermissionAction(fragment, tab, 1)
                    )
                }
                return Unit
            }
            // Mode 1 receives the confirmation outcome. Only true calls onConfirmed; false does
            // nothing.
            1 -> {
                val success = p1 as Boolean
                if (success) fragment.onConfirmed()
                return Unit
            }
            // Mode 2 seeks the voice track to the touched timeline point, and only when there are
            // no pending edits.
            2 -> {
                val showSnack = p1 as Int
                if (!fragment.hasPendingEdits()) {
                    // Adding the scroll offset turns the touch x from view coordinates into
                    // timeline pixels before converting to time.
                    val localX = fragment.thumbnailsView.offset + fragment.thumbnailsView.touchDownX
                    // Whether the player was playing is recorded before the seek changes it.
                    fragment.pausedForSeek = fragment.player.playing
                    // pxToTime yields seconds; multiplying by 1000 and truncating gives
                    // milliseconds. For example, 1.2507 s becomes 1250 ms.
                    val atMs = (ProjectUtils.pxToTime(localX) * 1000).toInt()
                    fragment.seekTrackTo(fragment.mainActivity.viewModel.voiceTrack, atMs)
                    fragment.refreshPlayhead()
                }
                return Unit
            }
            // Mode 3 handles a contextual-menu ActionItem. The menu is hidden first in every case.
            // The two add-cut ids open the volume options panel in the final else block. Every
            // other id is matched one by one, and an unmatched id only hides the menu.
            3 -> {
                val action = p1 as ActionItem
                val frag = fragment
                frag.mainActivity.hideContextualMenu()
                val actionId = action.actionId
                if (actionId != R.id.rbCutsAdd && actionId != R.id.rbCutsAddAudio) {
                    // Both cut item ids lead to the same handleMenuItem call.
                    if (actionId == R.id.item_cut || actionId == R.id.item_cut1) {
                        frag.handleMenuItem(2131362167)
                    } else if (actionId == R.id.item_clear_cuts) {
                        // Nothing is cleared here. The DoneCallback (mode 19 here, 20 and 21
                        // below) performs the follow-up once the dialog reports back.
                        com.bumptech.glide.e_2.showConfirmationDialogDefault(frag.mainActivity, null, 2132017776,
                            null, null, DoneCallback(frag, 19), null, null, 237)
                    } else if (actionId == R.id.item_remove_audio_from_timeline) {
                        com.bumptech.glide.e_2.showConfirmationDialogDefault(frag.mainActivity, null, 2132017770,
                            null, null, DoneCallback(frag, 20), null, null, 237)
                    } else if (actionId == R.id.item_edit_audio_cuts) {
                        // Edit state 2 is left first. Then the active tab follows the waveform
                        // model, and the cuts are loaded as a new mutable list copied from that
                        // tab's trims. If no trims are stored, the list is empty.
                        if (frag.editState == 2) frag.exitEditMode()
                        val wfModel = frag.waveformModel!!
                        frag.activeTab = wfModel.index
                        frag.cuts = EditorViewModel.videoTrims[frag.activeTab]?.toMutableList() ?: ArrayList()
                        frag.showTrackCuts(frag.waveformModel!!.index, true)
                        frag.refreshUi()
                    } else if (actionId == R.id.item_cut_marked) {
                        // The cut is added, then DoneCallback mode 15 runs at once on the same
                        // thread.
                        frag.addCut()
                        DoneCallback(frag, 15).invoke()
                    } else if (actionId == R.id.item_add_to_ringtone_cut) {
                        // The waveform index is captured now and handed to
                        // MainFragmentPermissionAction with mode 2, to be used after the
                        // confirmation.
                        val wfModel = frag.waveformModel!!
                        val act = frag.mainActivity
                        val idx = wfModel.index
                        com.bumptech.glide.e_2.showConfirmationForResource(act, 2132017779, MainFragmentPermissionAction(frag, idx, 2))
                    } else if (actionId == R.id.item_original_audio) {
                        // This branch and rbCutsReject mirror each other. Each sets
                        // audioBelongsToVideo (true here, false there), reapplies the global
                        // volume, and re-seeks to the current position so playback uses the new
                        // mix. Then each shows its own message string.
                        EditorViewModel.audioBelongsToVideo = true
                        ProjectUtils.applyGlobalVolume()
                        frag.player.seekTo(PlayerController.position, true, true)
                        val act = frag.mainActivity
                        val msg = com.mbridge.msdk.playercommon.a_2.d(act, 2132017424, "getString(...)", act, 0)
                        com.mbridge.msdk.playercommon.a_2.p(64, act, msg, 48, 0)
                    } else if (actionId == R.id.rbCutsReject) {
                        EditorViewModel.audioBelongsToVideo = false
                        ProjectUtils.applyGlobalVolume()
                        frag.player.seekTo(PlayerController.position, true, true)
                        val act = frag.mainActivity
                        val msg = com.mbridge.msdk.playercommon.a_2.d(act, 2132017425, "getString(...)", act, 0)
                        com.mbridge.msdk.playercommon.a_2.p(64, act, msg, 48, 0)
                    } else if (actionId == R.id.rbCutsAccept) {
                        // rbCutsAccept hides the cut marks and item_separate_audio_track shows
                        // them. Each invalidates the voice waveform so it redraws with the new
                        // flag.
                        EditorViewModel.showCutMarks = false
                        frag.voiceTrack.waveform.invalidate()
                    } else if (actionId == R.id.item_separate_audio_track) {
                        EditorViewModel.showCutMarks = true
                        frag.voiceTrack.waveform.invalidate()
                    } else if (actionId == R.id.item_duplicate) {
                        com.bumptech.glide.e_2.showConfirmationDialogDefault(frag.mainActivity, null, 2132017769,
                            null, null, DoneCallback(frag, 21), null, null, 237)
                    } else if (actionId == R.id.item_stereo) {
                        // The playback position and zoom level are saved before stopPlayback. Only
                        // waveforms already marked ready are force-redrawn, and then panel 1 is
                        // shown.
                        frag.lastPlaybackPos = PlayerController.position
                        frag.mainActivity.pendingCount = EditorViewModel.zoomLevel
                        frag.stopPlayback()
                        if (frag.voiceTrack.waveformReady) frag.voiceTrack.forceRedraw()
                        if (frag.musicTrack.waveformReady) frag.musicTrack.forceRedraw()
                        frag.showPanel(1)
                        frag.refreshUi()
                    }
                } else {
                    // This is the volume options panel opened by either add-cut id. Thumbnail
                    // options are hidden, rulerMode is set to 2, and both track volumes are copied
                    // into the activity's lastWidth and lastHeight.
                    frag.hideThumbOptions(false)
                    frag.rulerMode = 2
                    frag.mainActivity.lastWidth = EditorViewModel.track1Volume
                    frag.mainActivity.lastHeight = EditorViewModel.track2Volume
                    val layoutInflater = frag.layoutInflater
                    val binding = frag.binding!!
                    // inflate with a non-null root attaches the layout to panelContainer and
                    // returns that root. The options container is then found inside it by id.
                    val view = layoutInflater.inflate(2131558508, binding.panelContainer)
                        .findViewById<FrameLayout>(R.id.cutsOptionsContainer)
                    // the container is hidden while no panel is open (resetPanelConstraints)
                    binding.panelContainer.visibility = View.VISIBLE
                    (view.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                        frag.resources.getDimensionPixelSize(2131166065)
                    frag.showDiscardDialogFlag = false
                    // One MainFragmentCallback (mode 2) serves as the value listener for both
                    // rulers. Each ruler's slide start has its own DoneCallback, mode 22 for the
                    // first and 23 for the second.
                    val listener = MainFragmentCallback(frag, 2)
                    val ctx = frag.mainActivity
                    // ResourcesCompat.getColor is used from API 23 on, and the older
                    // Resources.getColor below that.
                    val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        androidx.core.content.res.ResourcesCompat.getColor(ctx.resources, 2131100553, null)
                    else ctx.resources.getColor(2131100553)
                    // Each ruler is active only if its track's waveform is ready. It starts at the
                    // stored volume for that track: track1Volume for the first ruler, track2Volume
                    // for the second.
                    val ruler1 = view.findViewById<RulerDecimal>(R.id.optsRuler1)
                    ruler1.setActive(frag.voiceTrack.waveformReady)
                    ruler1.setBgColor(color)
                    ruler1.setRange(200f, 10f)
                    ruler1.setAlpha(0.8f)
                    ruler1.setCurrentValue(EditorViewModel.track1Volume.toFloat())
                    ruler1.setOnVisibleValueChanged(listener)
                    ruler1.setOnSlideStart(DoneCallback(frag, 22))
                    val ruler2 = view.findViewById<RulerDecimal>(R.id.optsRuler2)
                    ruler2.setActive(frag.musicTrack.waveformReady)
                    ruler2.setBgColor(color)
                    ruler2.setRange(200f, 10f)
                    ruler2.setAlpha(0.8f)
                    ruler2.setCurrentValue(EditorViewModel.track2Volume.toFloat())
                    ruler2.setOnVisibleValueChanged(listener)
                    ruler2.setOnSlideStart(DoneCallback(frag, 23))
                    val optionsBar = view.findViewById<LinearLayout>(R.id.cutsOptionsBar)
                    val params = optionsBar.layoutParams
                    optionsBar.layoutParams = params as FrameLayout.LayoutParams
                    // Clicks on the panel container go to MainFragmentClickListener mode 10.
                    view.setOnClickListener(MainFragmentClickListener(frag, 10))
                    com.bumptech.glide.e_2.fadeIn(view)
                    frag.refreshUi()
                }
                return Unit
            }
            // Mode 4 closes the editor on true. On false it leaves the editor open and shows an
            // alert built from two string resources.
            4 -> {
                val done = p1 as Boolean
                val frag = fragment
                if (done) {
                    frag.closeEditor()
                } else {
                    val activity = frag.mainActivity
                    val string = frag.getString(2132017327)
                    com.bumptech.glide.e_2.showFinalAlertDialogText(activity, activity.getString(2132017836), string, 4)
                }
                return Unit
            }
            // Mode 5 composites each decoded preview frame. It returns without drawing if the
            // frame is recycled, there is no player controller, or the fragment view is missing or
            // detached.
            5 -> {
                val previewFrame = p1 as Bitmap
                if (previewFrame.isRecycled) return Unit
                val fr = fragment
                if (fr.mainActivity.viewModel.playerController == null || fr.view == null) return Unit
                if (!fr.view!!.isAttachedToWindow) return Unit
                val player = fr.mainActivity.viewModel.playerController!!.player!!
                // The player is told a frame was drawn before any compositing starts.
                player.frameDrawn()

                // Recreate the working bitmaps when the frame size changes
                if (fr.mainActivity.previewBitmap == null ||
                    fr.mainActivity.previewBitmap!!.width != previewFrame.width ||
                    fr.mainActivity.previewBitmap!!.height != previewFrame.height) {
                    // The old bitmaps are recycled before being replaced. Both working bitmaps
                    // take the frame's exact size, so a 1920x1080 frame yields two 1920x1080 ARGB
                    // bitmaps, each with its own canvas.
                    if (fr.mainActivity.previewBitmap != null) fr.mainActivity.previewBitmap!!.recycle()
                    fr.mainActivity.previewBitmap =
                        Bitmap.createBitmap(previewFrame.width, previewFrame.height, Bitmap.Config.ARGB_8888)
                    fr.mainActivity.previewCanvas = Canvas(fr.mainActivity.previewBitmap!!)
                    if (fr.mainActivity.frameBitmap != null) fr.mainActivity.frameBitmap!!.recycle()
                    fr.mainActivity.frameBitmap =
                        Bitmap.createBitmap(previewFrame.width, previewFrame.height, Bitmap.Config.ARGB_8888)
                    fr.mainActivity.frameCanvas = Canvas(fr.mainActivity.frameBitmap!!)
                }

                // Both bitmaps receive the raw frame. The preview is then composited over, while
                // frameBitmap keeps the untouched frame as the source for drawVideoFrame.
                fr.mainActivity.previewCanvas!!.drawBitmap(previewFrame, 0f, 0f, null)
                fr.mainActivity.frameCanvas!!.drawBitmap(previewFrame, 0f, 0f, null)

                if (fr.mainActivity.previewCanvas != null) {
                    // The mask is created only when it is null, at a quarter of frameBitmap's size
                    // using integer division. For example, 1920x1080 gives 480x270.
                    if (fr.mainActivity.maskBitmap == null) {
                        fr.mainActivity.maskBitmap = Bitmap.createBitmap(
                            fr.mainActivity.frameBitmap!!.width / 4,
                            fr.mainActivity.frameBitmap!!.height / 4,
                            Bitmap.Config.ARGB_8888)
                    }
                    // The mask is rendered from the global paths at the current player position.
                    // It is applied to the preview, and then the frame is drawn with the current
                    // blur radius and distort mode.
                    fr.mainActivity.viewModel.subjectState!!.renderMaskAndBlur(
                        fr.mainActivity.maskBitmap!!, fr.mainActivity.viewModel.globalPaths, PlayerController.position)
                    val mask = fr.mainActivity.maskBitmap!!
                    fr.mainActivity.viewModel.subjectState?.applyMask(mask, fr.mainActivity.previewCanvas!!)
                    fr.mainActivity.viewModel.subjectState?.drawVideoFrame(
                        fr.mainActivity.frameBitmap!!, fr.mainActivity.previewCanvas!!,
                        EditorViewModel.blurRadius, 0.5f, EditorViewModel.distortMode)
                }

                // displayBitmap refers to the same previewBitmap object, not a copy. The timeline
                // is updated last.
                fr.mainActivity.displayBitmap = fr.mainActivity.previewBitmap
                fr.player.screen.updateTimeline()
                return Unit
            }
            // Mode 6 runs when the decode worker is ready. A null worker or a missing or detached
            // view closes the editor instead.
            6 -> {
                val playerPlayer = p1 as DecodeWorker?
                val frag = fragment
                if (playerPlayer == null || frag.view == null || !frag.view!!.isAttachedToWindow) {
                    frag.closeEditor()
                    return Unit
                }
                frag.mainActivity.viewModel.playerController = playerPlayer
                val decoder = playerPlayer.player!!
                AppConfig.videoHeight = decoder.videoWidth
                AppConfig.videoWidth = decoder.videoHeight

                // The canvas is prepared from the decoder's display size when previewRect is still
                // empty or canvasBitmap is null.
                if (EditorViewModel.previewRect.isEmpty) {
                    val availW = frag.canvasSize
                    frag.mainActivity
                    (availW.first as Number).toInt()
                    (availW.second as Number).toInt()
                    MainActivity.computeScaledRect(decoder.videoWidth, decoder.videoHeight)
                    frag.mainActivity.prepareCanvas(decoder.displaySize().width, decoder.displaySize().height)
                }
                if (frag.mainActivity.canvasBitmap == null) {
                    frag.mainActivity.prepareCanvas(decoder.displaySize().width, decoder.displaySize().height)
                }

                // clipRect is cleared. The thumbnail size for the current scale type is then
                // posted to panelContainer, so MultiRunnable mode 19 runs later on the main
                // thread.
                EditorViewModel.clipRect.setEmpty()
                val scaleType = EditorViewModel.scaleType
                val thumbSize = frag.mainActivity.computeThumbSize(scaleType)
                val binding = frag.binding!!
                (binding.panelContainer).post(MultiRunnable(frag, 19, thumbSize))

                // If thumbnails are already in memory, the fragment is notified and no extraction
                // or cache lookup happens.
                if (frag.mainActivity.viewModel.vidThumbnails.isNotEmpty()) {
                    frag.onThumbnailsReady(true)
                    return Unit
                }

                val thumbRunnable = frag.mainActivity.viewModel.vidThumbnails
                val context: Context = frag.mainActivity
                val videoFile = decoder.videoPath
                // The cache folder is named after the video file's last-modified time, so a
                // modified file maps to a fresh folder. A missing file gives 0 and the folder "0".
                val lastModName = File(videoFile).lastModified().toString()
                val cacheDir = File(context.filesDir, "currProj/thumbnails/")
                if (!cacheDir.exists()) cacheDir.mkdirs()
                val thumbDir = File(cacheDir, lastModName)
                if (!thumbDir.exists()) thumbDir.mkdirs()

                val setupPlayer = DoneCallback(frag, 12)

                // An existing t0.webp is taken to mean the cache is complete. Otherwise frames are
                // extracted.
                if (!File(thumbDir, "t0.webp").exists()) {
                    val cancel = kotlin.jvm.internal.Ref.BooleanRef()
                    // This value is the duration in seconds. One thumbnail is planned per 5 s,
                    // clamped to 1..50. For example, 62 s gives 12 thumbnails every 5.17 s, 400 s
                    // gives 50 every 8 s, and 3 s gives 1.
                    val totalMs = decoder.durationUs / 1E06f
                    val targetCount = (totalMs / 5f).toInt().coerceIn(1, 50)
                    val interval = totalMs / targetCount
                    val finisher = ExportFinisher(frag, playerPlayer, thumbRunnable, cancel, setupPlayer)
                    // The please-wait callback invokes ExportFinisher, which shares the cancel
                    // flag and the setup callback with FrameWriter.
                    frag.mainActivity.showPleaseWait(2132017375) { finisher.invoke() }

                    val counter = kotlin.jvm.internal.Ref.IntRef()
                    val resultHolder = kotlin.jvm.internal.Ref.LongRef()
                    val frameW = decoder.videoWidth
                    val frameH = decoder.videoHeight
                    val maxDim = frag.resources.getDimensionPixelSize(2131166085)
                    // Halve the frame until its height fits, then step back once if it became too small
                    var downSample = 1
                    while (frameH / downSample > maxDim) downSample *= 2
                    if (downSample > 1 && frameH / downSample < (maxDim * 0.8f).toInt()) downSample /= 2

                    val scaledW = frameW / downSample
                    val scaledH = frameH / downSample
                    val scaled = Bitmap.createBitmap(scaledW, scaledH, Bitmap.Config.ARGB_8888)
                    val cvs = Canvas(scaled)
                    val paint = Paint().apply { isFilterBitmap = true }
                    val dst = Rect(0, 0, scaledW, scaledH)
                    // Leftover files in the folder are deleted before any new thumbnail is
                    // written.
                    MediaFileUtils.deleteContents(thumbDir)

                    // FrameWriter is installed before the first seek is posted, so the first
                    // decoded frame reaches it. resultHolder starts at 0, so extraction begins at
                    // position 0.
                    playerPlayer.frameListener = FrameWriter(cvs, dst, paint, thumbDir, counter, scaled,
                        resultHolder, interval, frag, targetCount, cancel, playerPlayer, thumbRunnable, setupPlayer)
                    playerPlayer.workerHandler.post(SeekTask(playerPlayer, resultHolder.element, 0))
                } else {
                    // On a cache hit, thumbnails are built from the player's time ranges, and
                    // player setup runs immediately.
                    frag.mainActivity.viewModel.createThumbnails(playerPlayer.player!!.timeRanges, thumbRunnable)
                    setupPlayer.invoke()
                }
                return Unit
            }
            // Mode 7 sets the playback speed. Any id not listed, including the 2x button, gives
            // 2.0.
            7 -> {
                val menuAction = p1 as ActionItem
                val f3 = fragment
                f3.mainActivity.hideContextualMenu()
                val actionId = menuAction.actionId
                when (actionId) {
                    R.id.rbQuarterSpeed -> { f3.setPlaybackSpeed(0.25f) }
                    R.id.rbHalfSpeed -> { f3.setPlaybackSpeed(0.5f) }
                    R.id.rbNormalSpeed -> { f3.setPlaybackSpeed(1.0f) }
                    R.id.rb1dot5Speed -> { f3.setPlaybackSpeed(1.5f) }
                    else -> { f3.setPlaybackSpeed(2.0f) }
                }
                return Unit
            }
            // Mode 8 stores the new scale type and empties normRect. It posts the recomputed
            // thumbnail size the same way mode 6 does, and marks changes for saving.
            8 -> {
                val newScaleType = p1 as Int
                EditorViewModel.scaleType = newScaleType
                BlurFrameRenderer.normRect.setEmpty()
                val frag = fragment
                val thumbSize = frag.mainActivity.computeThumbSize(newScaleType)
                val binding = frag.binding!!
                (binding.panelContainer).post(MultiRunnable(frag, 19, thumbSize))
                EditorViewModel.saveChanges = true
                return Unit
            }
            // Mode 9 starts an export. p1 becomes both AppConfig.mediaType and the base file name.
            // The soft keyboard is toggled when softInputPending is set.
            9 -> {
                val filenameStr = p1 as String
                val frag = fragment
                if (EditorViewModel.softInputPending) {
                    (frag.mainActivity.getSystemService("input_method") as InputMethodManager)
                        .toggleSoftInput(1, 0)
                }
                // Without an active project, a message is shown and nothing else happens. A
                // missing or detached view also stops here, but silently.
                if (!frag.mainActivity.hasActiveProject()) {
                    val act = frag.mainActivity
                    val msg = com.mbridge.msdk.playercommon.a_2.d(act, 2132017835, "getString(...)", act, 0)
                    com.mbridge.msdk.playercommon.a_2.p(64, act, msg, 48, 0)
                    return Unit
                }
                val frg = frag
                if (frg.view == null || !frg.view!!.isAttachedToWindow) {
                    return Unit
                }
                // The size override is set only when the music track has source info.
                if (frg.musicTrack.soundTrack?.sourceInfo != null) {
                    MediaFileUtils.setSizeOverride(frg.musicTrack.extraOffsetInSamples)
                }
                val activity = frg.mainActivity
                AppConfig.mediaType = filenameStr
                val videoDir = MediaFileUtils.getVideoDir(activity).absolutePath
                // findAvailableFileName picks the .mp4 name in the video directory from the given
                // base name.
                val suggestedName = MediaFileUtils.findAvailableFileName(videoDir, filenameStr, "mp4")
                AppConfig.fileName = suggestedName
                val waveTrack = activity.viewModel.voiceTrack.sourceInfo
                // The sample rate comes from the voice track's source info, or 44100 when there is
                // none.
                AppConfig.sampleRate = if (waveTrack != null) waveTrack.sampleRate else 44100
                AppConfig.maxDimension = EditorViewModel.previewRect.width().toInt()
                val thumbSize = activity.computeThumbSize(EditorViewModel.scaleType)
                // The computed thumbnail size fills AppConfig's video dimensions, with width
                // assigned to videoHeight and height to videoWidth.
                AppConfig.videoHeight = thumbSize.width
                AppConfig.videoWidth = thumbSize.height
                val decoder = activity.viewModel.playerController!!.player!!
                AppConfig.frameRate = com.bumptech.glide.e_2.roundToInt(decoder.frameRate)
                AppConfig.flagA = activity.viewModel.isAudioEnabled()
                val videoPath = activity.viewModel.videoPath!!
                AppConfig.filePrefix = videoPath
                AppConfig.flagA = activity.viewModel.isAudioEnabled()
                // countA is the total frame count and countB the total sample count, both rounded.
                // For example, 12.5 s at 30 fps gives 375 frames, and at 44100 Hz gives 551250
                // samples.
                val fps = AppConfig.frameRate.toFloat()
                AppConfig.countA = com.bumptech.glide.e_2.roundToInt(activity.viewModel.durationSeconds() * fps)
                val rate = AppConfig.sampleRate.toFloat()
                AppConfig.countB = com.bumptech.glide.e_2.roundToInt(activity.viewModel.durationSeconds() * rate)
                frg.mainActivity.showPleaseWait()
                // The settings are saved on the IO dispatcher within lifecycleScope, so the job is
                // cancelled if the fragment's lifecycle is destroyed.
                frg.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO, block = SaveSettingsContinuation(frg, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                frg.mainActivity.onExportStarted()
                val ctx2 = frg.mainActivity.applicationContext
                // The chunk directory and the m4a cache are emptied, the latter created first if
                // missing, so the new export starts with neither holding old files.
                MediaFileUtils.deleteContents(ChunkUtils.getChunksDir(ctx2))
                val audioCacheDir = File(ctx2.filesDir, "m4a")
                if (!audioCacheDir.exists()) audioCacheDir.mkdir()
                MediaFileUtils.deleteContents(audioCacheDir)
                val act = frg.mainActivity
                // State left by an earlier render is reset: the failed flag is set, native work is
                // told to stop, and the listed preferences are reset.
                VideoRendererWorker.failed = true
                JNI.companion.stopIt(true)
                com.bumptech.glide.e_2.putBooleanPref(act, "key_rr", false)
                // Cancel any render work still queued under the worker's unique name
                val videoOnlyWorkName = "videoRenderedWorker"
                val wm = androidx.work.WorkManager.getInstance(act)
                // Any work queued under that unique name is cancelled. If none is queued, the call
                // has no effect.
                wm.cancelUniqueWork(videoOnlyWorkName)
                com.bumptech.glide.e_2.putStringPref(ctx2, "ccf", null)
                com.bumptech.glide.e_2.putBooleanPref(ctx2, "mc", false)
                com.bumptech.glide.e_2.putBooleanPref(ctx2, "mcf", false)
                com.bumptech.glide.e_2.putStringPref(ctx2, "cvt", AppConfig.mediaType)
                com.bumptech.glide.e_2.putBooleanPref(ctx2, "audio_already_converted", false)
                // pendingUri is cleared, and handleMenuItem runs as the final step.
                MainActivity.pendingUri = null
                frg.handleMenuItem(2131362174)
                return Unit
            }
            // Mode 10 posts the selected track. postValue hands the value to the main thread, so
            // observers see it later, and if several values are posted before that, only the last
            // one is delivered.
            10 -> {
                val value = p1 as Int
                fragment.mainActivity.viewModel.selectedTrack.postValue(value)
                return Unit
            }
            else -> {
                val value = p1 as Int
                fragment.mainActivity.viewModel.selectedTrack.postValue(value)
                return Unit
            }
        }
    }
}
