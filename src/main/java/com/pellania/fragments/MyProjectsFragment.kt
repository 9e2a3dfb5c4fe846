package com.pellania.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.v_2

import adapters.ProjectsAdapter
import app.blur.MediaFileUtils
import databinding.FragmentMyProjectsBinding
import app.export.BaseFragment
import app.export.CopyProjectJob
import export.DeleteConfirmAction
import app.export.ProjectOpenAction
import app.export.ProjectsUpdateHandler
import app.export.SaveProjectTask
import app.export.VideoSearchViewModel
import app.export.ProjectsActionHandler
import model.Project

import com.bumptech.glide.e_2
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.R

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

class MyProjectsFragment : BaseFragment() {
    private var binding: FragmentMyProjectsBinding? = null
    var isSelectionMode: Boolean = false
    lateinit var adapter: ProjectsAdapter
        private set
    private lateinit var vm: VideoSearchViewModel

    private var filterQuery: String = ""
    private var appliedFilter: String = ""

    companion object {
        @JvmStatic
        suspend fun queryItemCount(
            fragment: MyProjectsFragment,
            query: String,
        ): Int {
            val count = Ref.IntRef()
            withContext(Dispatchers.IO, CopyProjectJob(query, fragment, count, null))
            return count.element
        }

        @JvmStatic
        fun applyFilter(
            fragment: MyProjectsFragment,
        ) {
            if (fragment.isSelectionMode) {
                fragment.binding!!.projectList.stopScroll()
                fragment.binding!!.projectList.post {
                    fragment.updateSelectionUi(0)
                }

                return
            }

            // only apply the query when it differs from the last applied one
            if (fragment.filterQuery != fragment.appliedFilter) {
                fragment.appliedFilter = fragment.filterQuery

                if (fragment.filterQuery != fragment.vm.query) {
                    fragment.mainActivity.showPleaseWait()
                }

                fragment.vm.search(fragment.filterQuery)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        vm = ViewModelProvider(this)[VideoSearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMyProjectsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.projectList
            .addOnScrollListener(v_2(this, 3))

        adapter = ProjectsAdapter(this, binding!!.projectList)

        adapter.clickHandler = ProjectsUpdateHandler(this, 0)
        adapter.longClickHandler = ProjectsUpdateHandler(this, 1)
        adapter.actionHandler = ProjectsActionHandler(this, 3)

        binding!!.projectList.setAdapter(adapter)

        binding!!.projectList.setLayoutManager(LinearLayoutManager(mainActivity))

        mainActivity.showPleaseWait()

        if (vm.videos == null) {
            vm.videos = MutableLiveData()
            vm.reload()
        }
        vm.videos!!.observe(
            viewLifecycleOwner,
            Observer(ProjectsUpdateHandler(this, 2))
        )

        // clear any filter left from a previous search
        if (vm.query.isNotEmpty()) {
            vm.search("")
        }

        stateHolder.apply {
            storeParams(R.id.action_search, R.drawable.ic_search, R.string.search)

            storeParams(R.id.delete_selected, R.drawable.ic_delete_selected, R.string.search)

            storeParams(R.id.select_all, R.drawable.ic_select_all_list, R.string.select_all)

            storeParams(R.id.clear, R.drawable.ic_clear_range_selection, R.string.clear)

            storeParams(R.id.delete, R.drawable.ic_delete, R.string.clear)

            storeParams(R.id.toolbar_ver, R.drawable.ic_toolbar_ver, R.string.toolbar)
        }

        updateSelectionUi(0)
    }

    override fun onReady() {
        if (adapter.isSelecting) {
            adapter.selectedCount = 0
            adapter.isSelecting = false
            adapter.deselectAll()
            updateSelectionUi(0)
            return
        }

        if (mainActivity.isPleaseWaitShowing()) {
            mainActivity.toast(R.string.please_wait_for_the_process_to_finish)
            return
        }

        mainActivity.navigateBack()
    }

    override fun onSearchQueryChanged(query: String) {
        filterQuery = query

        applyFilter(this)
    }

    fun updateSelectionUi(
        selectedCount: Int,
    ) {
        if (vm.videos == null) {
            vm.videos = MutableLiveData()
            vm.reload()
        }
        val videos = vm.videos!!
            .value as List<Project>? ?: return

        mainActivity.clearSelection()
        val itemsById = mainActivity.itemsById
        if (adapter.isSelecting) {
            val title = getString(R.string.selected_count, adapter.selectedCount)
            mainActivity.setTitleText(title)

            if (videos.isEmpty()) {
                adapter.selectedCount = 0
                adapter.isSelecting = false
                adapter.deselectAll()
                updateSelectionUi(0)
            } else if (selectedCount > 0 && selectedCount == videos.size) {
                itemsById[R.id.delete_selected]!!.visible = true
                itemsById[R.id.clear]!!.visible = true
            } else if (selectedCount > 0) {
                itemsById[R.id.delete_selected]!!.visible = true
                itemsById[R.id.select_all]!!.visible = true
            } else {
                itemsById[R.id.select_all]!!.visible = true
            }
        } else {
            val hasVideos = videos.isNotEmpty()
            itemsById[R.id.delete]!!.visible = hasVideos
            itemsById[R.id.action_search]!!.visible = hasVideos

            mainActivity.setTitleRes(R.string.my_presentations)
        }

        mainActivity.updateToolbarLayout(1)
    }

    override fun onPositionChanged(
        itemId: Int,
    ) {
        // ignore actions while a task is running
        if (mainActivity.isPleaseWaitShowing()) {
            mainActivity.toast(R.string.please_wait_for_the_process_to_finish)
            return
        }

        when (itemId) {
            android.R.id.home -> onReady()

            R.id.action_search -> mainActivity.toggleSearch(true)

            R.id.delete -> {
                adapter.selectedCount = 0
                adapter.isSelecting = true

                adapter.notifyItemRangeChanged(0, adapter.itemCount)

                updateSelectionUi(0)
            }

            R.id.select_all -> {
                adapter.items()
                    .forEach { (it as Project).selected = true }

                adapter.selectedCount = adapter.items().size

                adapter.notifyItemRangeChanged(
                    0,
                    adapter.items().size
                )

                updateSelectionUi(adapter.items().size)
            }

            R.id.clear -> {
                adapter.deselectAll()

                updateSelectionUi(0)
            }

            R.id.delete_selected -> e_2.showConfirmationDialogDefault(
                mainActivity,
                null,
                R.string.delete_selected_projects,
                null,
                null,
                DeleteConfirmAction(this, 0),
                null,
                null,
                237
            )

            R.id.toolbar_ver -> mainActivity.setToolbarVerVisible(!mainActivity.isToolbarVerVisible())
        }
    }

    override fun handleNewIntent(
        intent: Intent
    ) {
        mainActivity.pendingIntent = intent
        onReady()
    }

    fun confirmDeleteItem(position: Int) {
        if (EditorViewModel.saveChanges) {
            e_2.showConfirmationDialogDefault(
                mainActivity,
                R.string.warning,
                R.string.you_have_unsaved_changes,
                R.string.save,
                R.string.discard,
                ProjectOpenAction(this, position, 0),
                ProjectOpenAction(this, position, 1),
                null,
                192
            )
        } else {
            openVideo(position)
        }
    }

    fun openVideo(position: Int) {
        val project = adapter.items()[position] as Project

        val projectsDir = MediaFileUtils.getProjectsDir(mainActivity)
        val file = File(projectsDir, project.fileName!!)
        val path = file.absolutePath

        if (file.exists()) {
            lifecycleScope.launch(
                block = SaveProjectTask(
                    null,
                    this@MyProjectsFragment,
                    path,
                    project
                )
            )
            return
        }

        MediaFileUtils.showToast(R.string.related_video_file_not_found, mainActivity)
    }
}
