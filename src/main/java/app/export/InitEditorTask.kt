package app.export

import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainFragment.initEditorTask() {
    mainActivity.showPleaseWait()
    try {
        if (mainActivity.viewModel.subjectState != null) {
            resetTracks()
        }
        withContext(Dispatchers.IO) {
            InitEditorBlock(this@initEditorTask).invoke()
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
        mainActivity.prepareCanvas(previewDims.width().toInt(), previewDims.height().toInt())
        updateToolbar()
    } catch (error: Exception) {
        error.printStackTrace()
    }
    mainActivity.hidePleaseWait()
    val pending = mainActivity.pendingIntent
    if (pending != null) {
        mainActivity.pendingIntent = null
        handleNewIntent(pending)
    }
}
