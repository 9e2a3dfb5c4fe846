/*
 * Shows the user's audio recordings in a list and lets them search it, select several items,
 * delete them or open the recording screen. onAttach creates the fragment-scoped
 * RecordingsViewModel and the launcher for system intent senders. onViewCreated wires the adapter,
 * click handlers and LiveData observers, then asks the view model to load through onRefresh. On
 * API 30 and later, deletes and edits go through MediaStore requests that the deleteRequest and
 * writeRequest observers launch, and every result triggers a reload. `binding` is valid only
 * between onCreateView and onDestroyView, and while `inSelectionMode` is true, onReady and
 * applyFilter defer their work.
 */
package com.pellania.fragments

import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import app.export.AudioListAdapter
import app.export.RecordingsActionHandler
import app.export.BaseFragment
import app.export.ListObserver
import app.blur.MediaItem
import app.blur.ActionItem
import app.blur.RecordingsViewModel
import app.calrodor.overlay.PointMapper
import app.export.ScrollStateListener
import databinding.FragmentRecordingsBinding
import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import com.bumptech.glide.e_2
import kotlinx.coroutines.launch
import java.io.File

class RecordingsFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated, so reading it before the first view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: AudioListAdapter
    /**
     * Obtained with ViewModelProvider(this), so it outlives view recreation, and liveData and
     * searchText carry over when the view is rebuilt.
     */
    lateinit var viewModel: RecordingsViewModel
    /** The list is still scrolling (set by ScrollStateListener). */
    @JvmField var inSelectionMode = false
    /**
     * Non-null only while the view exists, and every `binding!!` assumes that; it is cleared in
     * onDestroyView.
     */
    @JvmField var binding: FragmentRecordingsBinding? = null
    /**
     * Registered in onAttach, before the fragment reaches the created state as the Activity Result
     * API requires; its callback reloads whether the user approved or cancelled.
     */
    @JvmField var activityLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    @JvmField var pendingRequest = 0
    /**
     * Holds the raw, untrimmed text; applyFilter trims it before comparing it with
     * viewModel.searchText.
     */
    @JvmField var searchQuery = ""

    override fun onRefresh() {
        viewModel.startLoading()
    }

    /** Callers reload the list through onBind too (after deleting or renaming a recording). */
    override fun onBind() {
        onRefresh()
    }

    /**
     * Handles one back or up step in priority order: defer while scrolling, then close the
     * contextual menu, then leave selection mode, and only then handle a deep link.
     */
    override fun onReady() {
        if (inSelectionMode) {
            binding!!.recyclerView.stopScroll()
            binding!!.recyclerView.post { onReady() }
        } else if (mainActivity.binding.contextualMenu.isEnabled) {
            mainActivity.hideContextualMenu()
        } else if (viewModel.inSelectionModeFlag.value == true) {
            viewModel.inSelectionModeFlag.value = false
        } else {
            mainActivity.handleDeepLink()
        }
    }

    // 100: record audio permission granted, 130: storage permission granted for deleting
    override fun onTabSelected(position: Int) {
        // Each case re-enters the method that asked for the permission, and that method now passes
        // its checkOrRequestPermission call.
        when (position) {
            100 -> openScreen(R.id.menu_record)
            130 -> deleteSelected()
        }
    }

    /**
     * Asks for write access to a single recording; below API 30 nothing happens.
     */
    override fun onSongSelected(model: MediaItem) {
        // Build the content URI for the file
        val fileUri = model.buildMediaUri()

        // Create the MediaStore write request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val editPendingIntent = MediaStore.createWriteRequest(
                viewModel.getApplication<Application>().contentResolver,
                listOf(fileUri)
            )

            // postValue allows a call from any thread, and the observer in onViewCreated launches
            // the sender once the view lifecycle is active.
            viewModel.writeRequest.postValue(editPendingIntent.intentSender)
        }
    }

    override fun onSearchQueryChanged(text: String) {
        searchQuery = text
        applyFilter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val provider = ViewModelProvider(this)
        viewModel = provider[RecordingsViewModel::class.java]
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                onRefresh()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // missingId follows each lookup, so the exception names the first required view that was
        // not found.
        val view = inflater.inflate(2131558486, container, false)
        var missingId = 2131362247
        val button = view.findViewById<ImageButton?>(2131362247)
        if (button != null) {
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            val mainLayout = view as ConstraintLayout
            missingId = 2131362647
            val textView = view.findViewById<TextView?>(2131362647)
            if (textView != null) {
                missingId = 2131362758
                val recyclerView = view.findViewById<RecyclerView?>(2131362758)
                if (recyclerView != null) {
                    binding = FragmentRecordingsBinding(button, mainLayout, textView, recyclerView)
                    return mainLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views with the view lifecycle, so a later `binding!!` before the next
        // onCreateView throws NullPointerException.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The search box starts empty for each new view, and a filter kept in the view model is
        // cleared a few lines below.
        searchQuery = ""
        binding!!.emptyMessage.setText(R.string.empty_recordings)
        binding!!.recyclerView.addOnScrollListener(ScrollStateListener(this, 5))
        adapter = AudioListAdapter(binding!!.recyclerView)
        binding!!.recyclerView.setAdapter(adapter)
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.recyclerView.setLayoutManager(LinearLayoutManager(mainActivity))
        binding!!.recyclerView.addItemDecoration(
            DividerItemDecoration(
                mainActivity, DividerItemDecoration.VERTICAL
            )
        )
        adapter.onItemClick = RecordingsActionHandler(this, 4)
        // A long press only switches on selection mode, and the inSelectionModeFlag observer then
        // refreshes the menu.
        adapter.onItemLongClick = { _: Int -> viewModel.inSelectionModeFlag.value = true }
        adapter.onSelectionChanged = { updateMenuState() }
        adapter.onMenuClick = PointMapper(this, 5)

        e_2.showView(binding!!.fab)
        binding!!.fab.setOnClickListener { openScreen(R.id.menu_record) }
        mainActivity.showPleaseWait()
        viewModel.inSelectionModeFlag.observe(viewLifecycleOwner) {
            updateMenuState()
        }
        // The LiveData is created only when missing, so a kept view model keeps its list, and the
        // observer is tied to viewLifecycleOwner so it goes away with the view.
        if (viewModel.liveData == null) viewModel.liveData = MutableLiveData()
        viewModel.liveData!!.observe(viewLifecycleOwner, ListObserver(this, 2))
        viewModel.mode = 1
        onRefresh()
        // A filter left over from an earlier view is cleared and the list is loaded a second time
        // without it; searchText must not be null here.
        if (viewModel.searchText!!.isNotEmpty() && "" != viewModel.searchText) {
            viewModel.searchText = ""
            onRefresh()
        }
        // Both request streams share one launcher, whose callback reloads the list after the
        // system dialog closes.
        viewModel.deleteRequest.observe(viewLifecycleOwner) { sender ->
            activityLauncher!!.launch(IntentSenderRequest.Builder(sender).build())
        }
        viewModel.writeRequest.observe(viewLifecycleOwner) { sender ->
            activityLauncher!!.launch(IntentSenderRequest.Builder(sender).build())
        }
        val params = stateHolder
        params.storeParams(R.id.search, 2131231147, R.string.filter)
        params.storeParams(R.id.delete, 2131231069, R.string.filter)
        params.storeParams(R.id.selectAll, 2131231149, 2132017815)
        params.storeParams(R.id.selectNone, 2131231070, 2132017392)
        params.storeParams(R.id.select, 2131231077, 2132017392)
        params.storeParams(2131361901, 2131231102, 2132017619)
        updateMenuState()
    }

    /**
     * Compares the value against menu item IDs; the home item acts like a back press through
     * onReady.
     */
    override fun onPositionChanged(position: Int) {
        if (position == android.R.id.home) {
            onReady()
        } else if (position == R.id.search) {
            mainActivity.toggleSearch(true)
        } else if (position == R.id.select) {
            viewModel.inSelectionModeFlag.value = true
        } else if (position == R.id.selectAll) {
            if (EditorViewModel.softInputPending) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            if (EditorViewModel.softInputPending) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            adapter.setAllSelected(true)
            updateMenuState()
        } else if (position == R.id.selectNone) {
            if (EditorViewModel.softInputPending) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            if (EditorViewModel.softInputPending) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            adapter.setAllSelected(false)
            updateMenuState()
        } else if (position == R.id.delete) {
            if (EditorViewModel.softInputPending) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            // From API 30 the MediaStore delete dialog asks the user to confirm, so only older
            // versions show an in-app confirmation first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                deleteSelected()
            } else {
                e_2.showConfirmationForResource(mainActivity, R.string.delete_selected_recordings) { deleteSelected() }
            }
        } else if (position == 2131361901) {
            // Flips the activity's active-project state.
            mainActivity.setActiveProject(!mainActivity.hasActiveProject())
        }
    }

    override fun handleNewIntent(intent: Intent) {
        // The intent stays in mainActivity.pendingIntent, and this onReady reaches handleDeepLink
        // only when nothing is scrolling, no contextual menu is open and selection mode is off.
        mainActivity.pendingIntent = intent
        onReady()
    }

    /**
     * Removes every item marked inUse; on API 30 and later it works from the view model's full
     * list, otherwise from the adapter's current list.
     */
    fun deleteSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val items = viewModel.liveData!!.value!!
            val selectedItems: MutableList<MediaItem> = ArrayList()
            for (item in items) {
                // Items with mediaId -1 are deleted straight from the file system, and the rest
                // are gathered for one MediaStore request; for example, three selected items with
                // one at -1 give one file delete and two URIs.
                if (item.inUse && item.mediaId == -1L) {
                    val file = File(item.filePath)
                    file.delete()
                }
                if (item.inUse && item.mediaId != -1L) {
                    selectedItems.add(item)
                }
            }
            // If only file-backed items were selected, no system request is made, so the list is
            // reloaded here; otherwise the launcher callback reloads it.
            if (!selectedItems.isEmpty()) {
                adapter.setAllSelected(false)
                viewModel.requestDelete(selectedItems.map { it.buildMediaUri() })
            } else {
                onRefresh()
            }
        } else {
            // Returns until the permission is granted; the grant comes back through
            // onTabSelected(130), which calls this method again.
            if (!mainActivity.checkOrRequestPermission(
                    130,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) return
            val mainActivity = mainActivity
            val currentList = adapter.currentList
            val mediaItems: MutableList<MediaItem> = ArrayList()
            // Becomes true if any selected item has mediaId -1, and is passed to deleteRecordings
            // together with the list.
            var hasLegacy = false
            for (mediaItem in currentList) {
                if (mediaItem.inUse) {
                    mediaItems.add(mediaItem)
                    if (mediaItem.mediaId == -1L) {
                        hasLegacy = true
                    }
                }
            }
            val finalHasLegacy = hasLegacy
            mainActivity.showPleaseWait()
            // Runs in the activity's lifecycleScope, so the deletion is not cancelled when this
            // fragment's view is destroyed.
            mainActivity.lifecycleScope.launch { mainActivity.deleteRecordings(mediaItems, finalHasLegacy) }
            updateMenuState()
        }
    }

    /**
     * Always leaves selection mode first, and navigates only for menu_record once RECORD_AUDIO is
     * granted; otherwise the grant retries through onTabSelected(100).
     */
    fun openScreen(resultId: Int) {
        viewModel.inSelectionModeFlag.value = false
        if (R.id.menu_record == resultId && mainActivity.checkOrRequestPermission(
                100, Manifest.permission.RECORD_AUDIO
            )
        ) {
            val bundle = Bundle()
            bundle.putBoolean("updateSoundFiles", false)
            findNavController(
                this
            ).navigate(
                R.id.toRecord,
                bundle,
                null
            )
        }
    }

    /**
     * Reloads only when the trimmed text differs from viewModel.searchText; trimming drops spaces
     * and control characters, so "  abc " after "abc" causes no reload.
     */
    fun applyFilter() {
        if (inSelectionMode) {
            binding!!.recyclerView.stopScroll()
            binding!!.recyclerView.post { applyFilter() }
        } else {
            val text: String = searchQuery.trim { it <= ' ' }
            if (text != viewModel.searchText) {
                mainActivity.showPleaseWait()
                if (text != viewModel.searchText) {
                    viewModel.searchText = text
                    onRefresh()
                }
            }
        }
    }

    /**
     * In selection mode this only enables items: with 5 loaded and 3 selected it enables delete
     * and selectAll, with all 5 selected delete and selectNone, and with none selected just
     * selectAll.
     */
    fun updateMenuState() {
        mainActivity.hideBannerAd()
        val itemsById = mainActivity.itemsById
        // A null flag counts as false.
        val inSelection: Boolean = java.lang.Boolean.TRUE == viewModel.inSelectionModeFlag.value
        if (inSelection) {
            // The selected count comes from the adapter's list, but it is compared with the size
            // of the view model's list.
            val size = adapter.currentList.count { it.inUse }
            if (size > 0) {
                var listSize = 0
                val value = viewModel.liveData?.value
                if (value != null) {
                    listSize = value.size
                }
                if (size == listSize) {
                    itemsById[R.id.delete]!!.enabled = true
                    itemsById[R.id.selectNone]!!.enabled = true
                } else {
                    itemsById[R.id.delete]!!.enabled = true
                    itemsById[R.id.selectAll]!!.enabled = true
                }
            } else {
                itemsById[R.id.selectAll]!!.enabled = true
            }

            mainActivity.setTitleText(getString(R.string.selected_count, size))
        } else {
            // Outside selection mode, select and search are enabled only when the list has
            // entries.
            itemsById[R.id.select]!!.enabled = !adapter.currentList.isEmpty()
            itemsById[R.id.search]!!.enabled = !adapter.currentList.isEmpty()

            mainActivity.setTitleRes(R.string.recordings_title)
        }
        mainActivity.updateToolbarLayout(1)
    }
}
