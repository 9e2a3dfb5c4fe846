package com.pellania.fragments

import adapters.FileListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blur.MediaFileUtils
import app.blur.MediaItem2
import app.editor.PostLayoutAction
import app.export.BaseFragment
import app.export.ChooseVideoCallback
import app.export.ListObserver
import app.export.LoadVideosContinuation
import app.export.VideoFragmentRunnable
import app.export.VideoListViewModel
import app.export.remuxVideo
import app.ui.clicks.ItemClickListener
import app.videos.VideoBinding
import com.pellania.calrodor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Open a video to edit: the device's videos (the app's "my_videos" folder and MediaStore,
 * searchable by the toolbar search), plus the system document picker and Google Photos. A tap on
 * a row chooses that video (ChooseVideoCallback 1), a long press plays it (ChooseVideoCallback 2);
 * picker results come back through onActivityResult as a URI that the activity resolves to a path
 * (ChooseVideoCallback 0). The chosen video goes to the editor through prepareMedia.
 */
class ChooseVideoFragment : BaseFragment() {

    @JvmField
    var binding: VideoBinding? = null

    /** Read by ListObserver (mode 1) as a field. */
    @JvmField
    var adapter: FileListAdapter? = null

    lateinit var viewModel: VideoListViewModel

    /** The search text last typed; applied to the view model's query by applyFilter. */
    var currentQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[VideoListViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val videoBinding = VideoBinding.inflate(inflater, container, false)
        binding = videoBinding
        return videoBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentQuery = ""
        val videoBinding = binding!!
        val list = FileListAdapter(this, videoBinding.recyclerView)
        list.onItemClick = ChooseVideoCallback(this, 1)
        list.fileLoader = ChooseVideoCallback(this, 2)
        adapter = list
        videoBinding.recyclerView.adapter = list
        videoBinding.recyclerView.setHasFixedSize(true)
        videoBinding.recyclerView.layoutManager = LinearLayoutManager(mainActivity)

        // Both picker buttons go through ItemClickListener kind 20 (ids 2131362248 and 2131362246).
        val clickListener = ItemClickListener(this, 20)
        videoBinding.openFileButton.setOnClickListener(clickListener)
        videoBinding.googlePhotosButton.setOnClickListener(clickListener)

        mainActivity.showPleaseWait()
        if (viewModel.videos == null) {
            viewModel.videos = MutableLiveData<Any?>()
            startLoading()
        }
        viewModel.videos.observe(viewLifecycleOwner, ListObserver(this, 1))

        stateHolder.storeParams(R.id.toolbarSearch, R.drawable.ic_search, R.string.search)
        mainActivity.updateToolbarLayout(1)
        mainActivity.setTitleRes(R.string.choose_video)

        // A video shared with or opened in the app (the editor handed the intent on) is taken as if picked
        val pending = mainActivity.pendingIntent
        if (mainActivity.hasPendingIntent && pending != null) {
            mainActivity.pendingIntent = null
            mainActivity.hasPendingIntent = false
            handleNewIntent(pending)
        }
    }

    override fun handleNewIntent(intent: Intent) {
        val uri = MediaFileUtils.getUrisFromIntent(intent).firstOrNull() ?: return
        mainActivity.handlePickedUri(uri, ChooseVideoCallback(this, 0))
    }

    /** Reloads the list in the background (LoadVideosContinuation posts it to viewModel.videos). */
    fun startLoading() {
        @Suppress("UNCHECKED_CAST")
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = LoadVideosContinuation(viewModel, null) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun onSearchQueryChanged(query: String) {
        currentQuery = query
        applyFilter()
    }

    /** Filters the list by the search text; waits for a running fling to stop first. */
    fun applyFilter() {
        val list = binding?.recyclerView ?: return
        if (list.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            list.stopScroll()
            list.post(VideoFragmentRunnable(this, 1))
            return
        }
        val newText = currentQuery.trim { it <= ' ' }
        if (newText != viewModel.searchQuery) {
            mainActivity.showPleaseWait()
            viewModel.searchQuery = newText
            startLoading()
        }
    }

    /** Back: return to the editor (after a running fling has stopped). */
    override fun onReady() {
        val list = binding?.recyclerView
        if (list != null && list.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            list.stopScroll()
            list.post(VideoFragmentRunnable(this, 2))
        } else {
            mainActivity.handleDeepLink()
        }
    }

    override fun onPositionChanged(position: Int) {
        if (position == R.id.toolbarSearch) {
            mainActivity.toggleSearch(true)
        }
    }

    /** Results of the document picker (3) and Google Photos (4): resolve the URI, then prepareMedia. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && (requestCode == 3 || requestCode == 4) && uri != null) {
            mainActivity.handlePickedUri(uri, ChooseVideoCallback(this, 0))
        }
    }

    /**
     * Takes a readable video to the editor. MP4 files go straight in; other containers are first
     * remuxed into an MP4 (RemuxVideoJob), which then calls importMedia.
     */
    fun prepareMedia(item: MediaItem2) {
        val extension = MediaFileUtils.getFileExtension(item.path)
        if (extension.equals("mp4", ignoreCase = true)) {
            importMedia(item)
        } else {
            lifecycleScope.launch { remuxVideo(this@ChooseVideoFragment, item) }
        }
    }

    /**
     * Makes the item the editor's video: PostLayoutAction 19 resets the editor and goes back to it
     * (VideoFragmentRunnable 0), and the new path is set for the editor to load.
     */
    fun importMedia(item: MediaItem2) {
        PostLayoutAction(this, 19).invoke()
        mainActivity.viewModel.videoPath = item.path
    }
}
