package com.pellania.fragments

import com.pellania.calrodor.Globals
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import app.export.AudioListAdapter
import app.export.BaseFragment
import app.blur.MediaItem
import app.blur.ActionItem
import app.blur.RecordingsViewModel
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.v_2
import com.bumptech.glide.e_2
import com.bumptech.glide.f_2
import com.google.android.gms.internal.ads.qd
import com.mbridge.msdk.playercommon.a_2
import kotlinx.coroutines.launch
import java.io.File

class RecordingsFragment : BaseFragment() {
    lateinit var adapter: AudioListAdapter
    lateinit var vm: RecordingsViewModel
    var inSelectionMode = false
    var binding: qd? = null
    var activityLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    var pendingRequest = 0
    var searchQuery = ""

    override fun refresh() {
        vm.refresh()
    }

    override fun onReady() {
        if (inSelectionMode) {
            (binding!!.g as RecyclerView).stopScroll()
            (binding!!.g as RecyclerView).post { onReady() }
        } else if ((mainActivity.binding.c as ConstraintLayout).isEnabled) {
            mainActivity.hideContextualMenu()
        } else if (vm.inSelectionModeFlag.value == true) {
            vm.inSelectionModeFlag.value = false
        } else {
            mainActivity.clearSelection()
        }
    }

    // 100: record audio permission granted, 130: storage permission granted for deleting
    override fun onTabSelected(position: Int) {
        when (position) {
            100 -> onRecordAudioResult(R.id.add)
            130 -> deleteSelected()
        }
    }

    override fun onSongSelected(model: MediaItem) {
        // Build the content URI for the file
        val fileUri = model.buildMediaUri()

        // Create the MediaStore write request
        val editPendingIntent = MediaStore.createWriteRequest(
            vm.getApplication<Application>().contentResolver,
            listOf(fileUri)
        )

        vm.writeRequest.postValue(editPendingIntent.intentSender)
    }

    override fun onSearchQueryChanged(text: String) {
        searchQuery = text
        applyFilter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val provider = ViewModelProvider(this)
        vm = provider[RecordingsViewModel::class.java]
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                refresh()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558486, container, false)
        var missingId = 2131362247
        val button = f_2.i(2131362247, view) as ImageButton?
        if (button != null) {
            val mainLayout = view as ConstraintLayout
            missingId = 2131362647
            val textView = f_2.i(2131362647, view) as TextView?
            if (textView != null) {
                missingId = 2131362758
                val recyclerView = f_2.i(2131362758, view) as RecyclerView?
                if (recyclerView != null) {
                    binding = qd(button, mainLayout, textView, recyclerView, 15)
                    return mainLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchQuery = ""
        (binding!!.f as TextView).setText(R.string.empty_recordings)
        (binding!!.g as RecyclerView).addOnScrollListener(v_2(this, 5))
        adapter = AudioListAdapter(binding!!.g as RecyclerView)
        (binding!!.g as RecyclerView).setAdapter(adapter)
        (binding!!.g as RecyclerView).setHasFixedSize(true)
        (binding!!.g as RecyclerView).setLayoutManager(LinearLayoutManager(mainActivity))
        (binding!!.g as RecyclerView).addItemDecoration(
            DividerItemDecoration(
                mainActivity, DividerItemDecoration.VERTICAL
            )
        )
        adapter.onItemAction = { item: MediaItem -> onSongSelected(item) }
        adapter.onItemLongAction = { _: MediaItem -> vm.inSelectionModeFlag.value = true }
        adapter.onSelectionChanged = { updateMenuState() }
        adapter.onSelectionStateChanged = { _ -> updateMenuState() }
        adapter.onSelectionMode = { vm.inSelectionModeFlag.value = true }

        e_2.showView(binding!!.c as ImageButton)
        (binding!!.c as ImageButton).setOnClickListener { onRecordAudioResult(R.id.add) }
        mainActivity.showPleaseWaitDefault()
        vm.inSelectionModeFlag.observe(viewLifecycleOwner) {
            updateMenuState()
        }
        if (vm.liveData == null) vm.liveData = MutableLiveData()
        vm.liveData!!.observe(viewLifecycleOwner, Observer { items ->
            adapter.setItems(items)
            updateMenuState()
        })
        vm.pageState = 1
        refresh()
        if (vm.searchText!!.isNotEmpty() && "" != vm.searchText) {
            vm.searchText = ""
            refresh()
        }
        vm.deleteRequest.observe(viewLifecycleOwner) { sender ->
            activityLauncher!!.launch(IntentSenderRequest.Builder(sender).build())
        }
        vm.writeRequest.observe(viewLifecycleOwner) { sender ->
            activityLauncher!!.launch(IntentSenderRequest.Builder(sender).build())
        }
        val params = menuParams
        params.storeParams(R.id.search, 2131231147, R.string.filter)
        params.storeParams(
            a_2.f(
                2132017392, params,
                a_2.f(
                    2132017392, params,
                    a_2.f(
                        2132017815, params,
                        a_2.f(R.string.filter, params, R.id.delete, 2131231069, R.id.selectAll),
                        2131231149, R.id.selectNone
                    ),
                    2131231070, R.id.select
                ),
                2131231077, 2131361901
            ),
            2131231102, 2132017619
        )
        updateMenuState()
    }

    override fun onPositionChanged(position: Int) {
        if (position == android.R.id.home) {
            onReady()
        } else if (position == R.id.search) {
            mainActivity.toggleSearch(true)
        } else if (position == R.id.select) {
            vm.inSelectionModeFlag.value = true
        } else if (position == R.id.selectAll) {
            if (Globals.isKeyboardVisible) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            if (Globals.isKeyboardVisible) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            adapter.setAllSelected(true)
            updateMenuState()
        } else if (position == R.id.selectNone) {
            if (Globals.isKeyboardVisible) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            if (Globals.isKeyboardVisible) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            adapter.setAllSelected(false)
            updateMenuState()
        } else if (position == R.id.delete) {
            if (Globals.isKeyboardVisible) {
                (mainActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(1, 0)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                deleteSelected()
            } else {
                e_2.showConfirmationForResource(mainActivity, R.string.delete_selected_recordings) { deleteSelected() }
            }
        } else if (position == 2131361901) {
            mainActivity.setActiveProject(!mainActivity.hasActiveProject())
        }
    }

    override fun handleNewIntent(intent: Intent) {
        mainActivity.handleDeepLink = intent
        onReady()
    }

    fun deleteSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val items = vm.liveData!!.value!!
            val selectedItems: MutableList<MediaItem> = ArrayList()
            for (item in items) {
                if (item.isExternal && item.id == -1L) {
                    val file = File(item.filePath)
                    file.delete()
                }
                if (item.isExternal && item.id != -1L) {
                    selectedItems.add(item)
                }
            }
            if (!selectedItems.isEmpty()) {
                adapter.setAllSelected(false)
                vm.deleteItems(selectedItems.map { it.buildMediaUri() })
            } else {
                refresh()
            }
        } else {
            if (!mainActivity.checkOrRequestPermission(
                    130,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) return
            val mainActivity = mainActivity
            val currentList = adapter.currentList2()
            val mediaItems: MutableList<MediaItem> = ArrayList()
            var hasLegacy = false
            for (mediaItem in currentList) {
                if (mediaItem.isExternal) {
                    mediaItems.add(mediaItem)
                    if (mediaItem.id == -1L) {
                        hasLegacy = true
                    }
                }
            }
            val finalHasLegacy = hasLegacy
            mainActivity.showPleaseWaitDefault()
            mainActivity.lifecycleScope.launch { mainActivity.deleteRecordings(mediaItems, finalHasLegacy) }
            updateMenuState()
        }
    }

    fun onRecordAudioResult(resultId: Int) {
        vm.inSelectionModeFlag.value = false
        if (R.id.add == resultId && mainActivity.checkOrRequestPermission(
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

    fun applyFilter() {
        if (inSelectionMode) {
            (binding!!.g as RecyclerView).stopScroll()
            (binding!!.g as RecyclerView).post { applyFilter() }
        } else {
            val text: String = searchQuery.trim { it <= ' ' }
            if (text != vm.searchText) {
                mainActivity.showPleaseWaitDefault()
                if (text != vm.searchText) {
                    vm.searchText = text
                    refresh()
                }
            }
        }
    }

    fun updateMenuState() {
        mainActivity.hideBannerAd()
        val itemsById = mainActivity.itemsById
        val inSelection: Boolean = java.lang.Boolean.TRUE == vm.inSelectionModeFlag.value
        if (inSelection) {
            val size = adapter.currentList2().count { it.isExternal }
            if (size > 0) {
                var listSize = 0
                val value = vm.liveData?.value
                if (value != null) {
                    listSize = value.size
                }
                if (size == listSize) {
                    (a_2.g(R.id.delete, itemsById) as ActionItem).enabled = true
                    (a_2.g(R.id.selectNone, itemsById) as ActionItem).enabled = true
                } else {
                    (a_2.g(R.id.delete, itemsById) as ActionItem).enabled = true
                    (a_2.g(R.id.selectAll, itemsById) as ActionItem).enabled = true
                }
            } else {
                (a_2.g(R.id.selectAll, itemsById) as ActionItem).enabled = true
            }

            mainActivity.titleText = getString(R.string.selected_count, size)
        } else {
            (a_2.g(R.id.select, itemsById) as ActionItem).enabled = !adapter.currentList2().isEmpty()
            (a_2.g(R.id.search, itemsById) as ActionItem).enabled = !adapter.currentList2().isEmpty()

            mainActivity.setTitleRes(R.string.recordings_title)
        }
        mainActivity.updateToolbarLayout(1)
    }
}
