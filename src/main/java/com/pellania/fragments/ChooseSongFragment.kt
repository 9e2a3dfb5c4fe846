/*
 * Shows a list of sound files the user can search, filter, multi-select and import, as one screen
 * hosted in MainActivity. SoundFilesViewModel holds the list LiveData and the search text.
 * Changing searchText and calling startLoading() reloads the list, and ListObserver receives the
 * results. Files come in from activity results, new intents and the session-init task, and all of
 * them go through importFiles, which loads them on lifecycleScope. The binding is only valid
 * between onCreateView and onDestroyView, so every binding!! access assumes the view exists.
 */
package com.pellania.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import app.blur.MediaFileUtils
import app.blur.ListItem
import app.export.BaseFragment
import app.export.ChooseSongInitTask
import app.export.FilterSongsTask
import app.export.ListObserver
import app.export.ScrollStateListener
import app.export.LoadSongListTask
import app.export.SongFragmentClickHandler
import app.export.SongFragmentRunnable
import app.export.SoundFilesViewModel
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import kotlinx.coroutines.launch
import androidx.navigation.Navigation
import adapters.SongAdapter
import app.ui.FilterDialogFragment
import app.ui.clicks.ItemClickListener
import databinding.ChooseSongBinding

class ChooseSongFragment : BaseFragment() {

    @JvmField var binding: ChooseSongBinding? = null
    lateinit var viewModel: SoundFilesViewModel
    lateinit var adapter: SongAdapter
    /**
     * While true, onReady and applyFilter stop scrolling and post a SongFragmentRunnable instead
     * of acting at once. Mode 0 is used for onReady and mode 1 for the filter.
     */
    @JvmField var scrollToTopPending = false
    var currentQuery = ""

    override fun onSearchQueryChanged(query: String) {
        currentQuery = query
        applyFilter()
    }

    /**
     * 100 is the same request code that navigateTo passes to checkOrRequestPermission, so this
     * retries the record navigation.
     */
    override fun onTabSelected(requestCode: Int) {
        if (requestCode == 100) navigateTo(R.id.menu_record)
    }

    override fun onReady() {
        if (scrollToTopPending) {
            binding!!.recyclerView.stopScroll()
            binding!!.recyclerView.post(SongFragmentRunnable(this, 0))
        } else {
            mainActivity.pendingFlagQ = false
            mainActivity.handleDeepLink()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 3 with a successful result and non-null data imports files, and all
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 3 && data != null) {
            val uris = MediaFileUtils.getUrisFromIntent(data)
            importFiles(uris)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment and obtained in onAttach, so it already exists
        // when onViewCreated reads soundFiles and searchText.
        viewModel = ViewModelProvider(this)[SoundFilesViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.choose_song, container, false)
        binding = ChooseSongBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        if (mainActivity.hasSessionFile) {
            // The flag is cleared before the task is launched, so later resumes do not start the
            // init task again.
            mainActivity.hasSessionFile = false
            lifecycleScope.launchWhenStarted { ChooseSongInitTask(this@ChooseSongFragment).invoke() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentQuery = ""

        binding!!.recyclerView.addOnScrollListener(ScrollStateListener(this, 1))

        adapter = SongAdapter(binding!!.recyclerView)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(mainActivity)
        val clickListener = ItemClickListener(this, 19)
        binding!!.firstButton.setOnClickListener(clickListener)
        binding!!.fabCheck.setOnClickListener(clickListener)
        binding!!.thirdButton.setOnClickListener(clickListener)

        // The confirm button starts disabled and applyFilter disables it again whenever it clears
        // the selection.
        com.bumptech.glide.e_2.disableView(binding!!.fabCheck)

        adapter.clickHandler = 
            SongFragmentClickHandler(this, 0)
        adapter.longClickHandler = SongFragmentClickHandler(this, 1)

        binding!!.recyclerView.addItemDecoration(DividerItemDecoration(mainActivity, DividerItemDecoration.VERTICAL))

        mainActivity.showPleaseWait()

        val listObserver = ListObserver(this, 0)
        viewModel.filterType = mainActivity.fontSize
        // The LiveData is created and loaded only once per view model. When the view is recreated
        // it reuses the existing list and only re-observes it with the new viewLifecycleOwner.
        if (viewModel.soundFiles == null) {
            viewModel.soundFiles = MutableLiveData()
            viewModel.startLoading()
        }
        viewModel.soundFiles!!.observe(viewLifecycleOwner, listObserver)

        // Search text left over from an earlier view is cleared and the list is reloaded, because
        // currentQuery was reset to "" above.
        if (viewModel.searchText.isNotEmpty() && "" != viewModel.searchText) {
            viewModel.searchText = ""
            viewModel.startLoading()
        }

        // These registered ids are what onPositionChanged later dispatches on: search opens the
        // toolbar search and filter opens FilterDialogFragment.
        stateHolder.storeParams(
            R.id.toolbarSearch,
            R.drawable.ic_search,
            R.string.search
        )
        stateHolder.storeParams(
            R.id.filterSongs,
            R.drawable.ic_filter,
            R.string.filter
        )
        mainActivity.updateToolbarLayout(1)
        mainActivity.setTitleRes(R.string.choose_song)
    }

    override fun onPositionChanged(itemId: Int) {
        when (itemId) {
            R.id.filterSongs -> {
                val dialog = FilterDialogFragment()
                dialog.setCancelable(true)
                dialog.selectedIndex = mainActivity.fontSize
                dialog.onOptionSelected = 
                    SongFragmentClickHandler(this, 2)
                com.bumptech.glide.e_2.showDialog(mainActivity, dialog, "FilterSongs")
            }

            R.id.toolbarSearch -> mainActivity.toggleSearch(true)
        }
    }

    override fun handleNewIntent(intent: Intent) {
        if (MainActivity.isVideoIntent(intent)) {
            mainActivity.pendingIntent = intent
            val navController = Navigation.findNavController(mainActivity, R.id.nav_host_fragment)
            // The false argument pops down to mainFragment but keeps it on the stack, and
            // pendingIntent is left for that screen to handle.
            navController.popBackStack(R.id.mainFragment, false)
        } else {
            importFiles(MediaFileUtils.getUrisFromIntent(intent))
        }
    }

    fun navigateTo(recordAudioBtn: Int) {
        val navController = com.bumptech.glide.e_2.findNavController(this)

        // Navigation happens only when the check returns true. Otherwise the permission path with
        // code 100 leads back here through onTabSelected.
        if (recordAudioBtn == R.id.menu_record && mainActivity.checkOrRequestPermission(100, Manifest.permission.RECORD_AUDIO)) {
            val bundle = Bundle()
            bundle.putBoolean("updateSoundFiles", true)
            navController.navigate(R.id.recordAudioFragment, bundle, null)
        }
    }

    fun onSongsChosen(items: List<Uri>) {
        val nrElements = items.size
        // An empty selection only shows a toast and never launches FilterSongsTask.
        if (nrElements == 0) {
            mainActivity.showToast()
        } else {
            // The soft keyboard is toggled only when EditorViewModel says it is pending, and the
            // flag is cleared so it is toggled once.
            if (EditorViewModel.softInputPending) {
                val inputMethodManager = mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(1, 0)
                EditorViewModel.softInputPending = false
            }
            mainActivity.toggleSearch(false)
            val task = FilterSongsTask(this, items, nrElements)
            lifecycleScope.launchWhenStarted { task.invoke() }
        }
    }

    fun importFiles(uris: ArrayList<Uri>) {
        // An empty list returns before showing the wait indicator, so no spinner is left without a
        // task to dismiss it.
        if (uris.isEmpty()) return
        mainActivity.showPleaseWait()
        val task = LoadSongListTask(this, uris)
        // launch is used here rather than launchWhenStarted, so the import starts even if the
        // fragment is not yet started.
        lifecycleScope.launch { task.invoke() }
    }

    fun applyFilter() {
        if (scrollToTopPending) {
            binding!!.recyclerView.stopScroll()
            binding!!.recyclerView.post(SongFragmentRunnable(this, 1))
            return
        }
        // Trimming every char at or below a space removes control characters as well as spaces, so
        // "  rock\t" becomes "rock". An unchanged trimmed query causes no reload.
        val newText = currentQuery.trim { it <= ' ' }
        if (newText != viewModel.searchText) {
            // Before reloading, every current item is deselected, the count is reset and the
            // confirm button is disabled, so no selection carries over into the new filtered list.
            if (adapter.selectedCount > 0) {
                val unselectables = adapter.differ.currentList
                val iterator = unselectables.iterator()
                while (iterator.hasNext()) {
                    ((iterator.next()) as ListItem).selected = false
                }
                adapter.selectedCount = 0
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
                com.bumptech.glide.e_2.disableView(binding!!.fabCheck)
            }
            mainActivity.showPleaseWait()
            if (newText != viewModel.searchText) {
                viewModel.searchText = newText
                viewModel.startLoading()
            }
        }
    }
}
