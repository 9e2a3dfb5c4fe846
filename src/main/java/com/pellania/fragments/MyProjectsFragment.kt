/*
 * Shows the user's saved projects in a RecyclerView, filters them by search query, supports a
 * multi-select delete mode, and opens a chosen project. onAttach obtains a fragment-scoped
 * VideoSearchViewModel; onViewCreated builds the adapter, wires its callbacks, observes the
 * ViewModel's project LiveData and registers the toolbar items. updateSelectionUi derives the
 * title and toolbar item visibility from the adapter's selection state and the loaded list, and
 * onPositionChanged dispatches toolbar clicks by item id. Search text reaches the ViewModel
 * through applyFilter. The binding exists only between onCreateView and onDestroyView, so the
 * callers that dereference it with !! assume a live view.
 */
package com.pellania.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import adapters.MyProjectsAdapter
import app.blur.MediaFileUtils
import com.pellania.calrodor.databinding.FragmentMyProjectsBinding
import app.export.BaseFragment
import app.export.CallbackObserver
import app.export.CopyProjectJob
import app.export.ScrollStateListener
import app.calrodor.overlay.PointMapper
import app.export.ProjectOpenAction
import app.export.ProjectsUpdateHandler
import app.export.SaveProjectTask
import app.export.VideoSearchViewModel
import app.export.ProjectsActionHandler
import com.pellania.db.Project

import com.bumptech.glide.e_2
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.R

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

class MyProjectsFragment : BaseFragment() {
    @JvmField var binding: FragmentMyProjectsBinding? = null
    var isSelectionMode: Boolean = false
    lateinit var adapter: MyProjectsAdapter
        private set
    lateinit var viewModel: VideoSearchViewModel

    /**
     * filterQuery holds the latest text typed into search, while appliedFilter holds the last text
     * actually sent to the ViewModel; applyFilter compares the two to skip repeated searches.
     */
    private var filterQuery: String = ""
    private var appliedFilter: String = ""

    companion object {
        @JvmStatic
        suspend fun queryItemCount(
            fragment: MyProjectsFragment,
            query: String,
        ): Int {
            // The IntRef goes to CopyProjectJob, which runs on the IO dispatcher and can write the
            // count back; the value read after withContext returns stays 0 if the job never sets
            // it.
            val count = Ref.IntRef()
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, CopyProjectJob(query, fragment, count, null) as suspend CoroutineScope.() -> Unit)
            return count.element
        }

        @JvmStatic
        fun applyFilter(
            fragment: MyProjectsFragment,
        ) {
            // In selection mode the query is not applied at all; scrolling stops and the toolbar
            // refresh is posted so it runs after pending list work.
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

                if (fragment.filterQuery != fragment.viewModel.query) {
                    fragment.mainActivity.showPleaseWait()
                }

                fragment.viewModel.search(fragment.filterQuery)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ViewModel is created in onAttach so it already exists when onViewCreated and
        // onSearchQueryChanged use it.
        viewModel = ViewModelProvider(this)[VideoSearchViewModel::class.java]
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
            .addOnScrollListener(ScrollStateListener(this, 3))

        adapter = MyProjectsAdapter(this, binding!!.projectList)

        adapter.onItemClick = ProjectsUpdateHandler(this, 0)
        adapter.selectionListener = ProjectsUpdateHandler(this, 1)
        adapter.onMenuClick = PointMapper(this, 3)

        binding!!.projectList.setAdapter(adapter)

        binding!!.projectList.setLayoutManager(LinearLayoutManager(mainActivity))

        mainActivity.showPleaseWait()

        // The LiveData is created and loading starts only once per ViewModel, so a recreated view
        // reuses the existing list instead of reloading it.
        if (viewModel.videos == null) {
            viewModel.videos = MutableLiveData<Any?>()
            viewModel.loadVideos()
        }
        // The observer is tied to viewLifecycleOwner, so it is removed at onDestroyView, matching
        // when binding becomes null.
        viewModel.videos!!.observe(
            viewLifecycleOwner,
            CallbackObserver(ProjectsUpdateHandler(this, 2), 0)
        )

        // clear any filter left from a previous search
        if (viewModel.query.isNotEmpty()) {
            viewModel.search("")
        }

        // Registers icon and label for every toolbar id that updateSelectionUi and
        // onPositionChanged later look up in itemsById.
        stateHolder.apply {
            storeParams(R.id.action_search, R.drawable.ic_search, R.string.search)

            storeParams(R.id.delete_selected, R.drawable.ic_delete_selected, R.string.delete_selected_projects)

            storeParams(R.id.select_all, R.drawable.ic_select_all_list, R.string.select_all)

            storeParams(R.id.clear, R.drawable.ic_clear_range_selection, R.string.clear)

            storeParams(R.id.delete, R.drawable.ic_delete, R.string.clear)

            storeParams(R.id.toolbar_ver_toggle, R.drawable.ic_toolbar_ver, R.string.toolbar)
        }

        // If the project list has not loaded yet, this returns without touching the toolbar.
        updateSelectionUi(0)
    }

    /**
     * Back handling has three tiers: leave selection mode first, refuse while the please-wait
     * indicator is showing, otherwise navigate back.
     */
    override fun onReady() {
        if (adapter.selectionMode) {
            adapter.selectedCount = 0
            adapter.selectionMode = false
            adapter.clearSelection()
            updateSelectionUi(0)
            return
        }

        if (mainActivity.isPleaseWaitShowing()) {
            MediaFileUtils.showToast(R.string.please_wait_for_the_process_to_finish, mainActivity)
            return
        }

        mainActivity.navigateBack()
    }

    override fun onSearchQueryChanged(query: String) {
        filterQuery = query

        applyFilter(this)
    }

    /**
     * The title uses adapter.selectedCount, while the visibility branches use the selectedCount
     * parameter. For example, with 5 projects a count of 5 shows delete_selected and clear, a
     * count of 2 shows delete_selected and select_all, and 0 shows only select_all.
     */
    fun updateSelectionUi(
        selectedCount: Int,
    ) {
        if (viewModel.videos == null) {
            viewModel.videos = MutableLiveData<Any?>()
            viewModel.loadVideos()
        }
        val videos = viewModel.videos!!
            .value as List<Project>? ?: return

        mainActivity.clearSelection()
        val itemsById = mainActivity.itemsById
        if (adapter.selectionMode) {
            val title = getString(R.string.selected_count, adapter.selectedCount)
            mainActivity.setTitleText(title)

            // An empty list ends selection mode and recurses with 0. That call takes the
            // non-selection branch because selectionMode is now false, so the recursion stops
            // there.
            if (videos.isEmpty()) {
                adapter.selectedCount = 0
                adapter.selectionMode = false
                adapter.clearSelection()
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
            // Outside selection mode, delete and search are offered only when at least one project
            // exists.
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
            MediaFileUtils.showToast(R.string.please_wait_for_the_process_to_finish, mainActivity)
            return
        }

        when (itemId) {
            android.R.id.home -> onReady()

            R.id.action_search -> mainActivity.toggleSearch(true)

            // Enters selection mode with nothing selected and rebinds every row so each one shows
            // its selection state.
            R.id.delete -> {
                adapter.selectedCount = 0
                adapter.selectionMode = true

                adapter.notifyItemRangeChanged(0, adapter.itemCount)

                updateSelectionUi(0)
            }

            R.id.select_all -> {
                // Marks each project for deletion and sets the count to the full list size, which
                // makes updateSelectionUi show delete_selected and clear.
                adapter.getItems()
                    .forEach { (it as Project).markedForDelete = true }

                adapter.selectedCount = adapter.getItems().size

                adapter.notifyItemRangeChanged(
                    0,
                    adapter.getItems().size
                )

                updateSelectionUi(adapter.getItems().size)
            }

            R.id.clear -> {
                adapter.clearSelection()

                updateSelectionUi(0)
            }

            R.id.delete_selected -> e_2.showConfirmationDialogDefault(
                mainActivity,
                null,
                R.string.delete_selected_projects,
                null,
                null,
                ProjectsActionHandler(this, 0),
                null,
                null,
                237
            )

            R.id.toolbar_ver_toggle -> mainActivity.setToolbarVerVisible(!mainActivity.isToolbarVerVisible())
        }
    }

    override fun handleNewIntent(
        intent: Intent
    ) {
        // The intent is stored before running back handling. In selection mode this only clears
        // the selection, and while please-wait is showing it only shows the toast.
        mainActivity.pendingIntent = intent
        onReady()
    }

    /**
     * With unsaved editor changes the user must choose save or discard, and each choice gets its
     * own ProjectOpenAction for this position; without changes the project opens directly.
     */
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
        // position must be a valid index into the adapter's items, and the project's path must be
        // non-null.
        val project = adapter.getItems()[position] as Project

        val projectsDir = MediaFileUtils.getProjectsDir(mainActivity)
        // The project's path is resolved relative to the projects directory.
        val file = File(projectsDir, project.path!!)
        val path = file.absolutePath

        // The task runs in lifecycleScope, so it is cancelled if the fragment is destroyed. A
        // missing file only produces a toast.
        if (file.exists()) {
            lifecycleScope.launch {
                SaveProjectTask(
                    this@MyProjectsFragment,
                    path,
                    project
                )()
            }
            return
        }

        MediaFileUtils.showToast(R.string.related_video_file_not_found, mainActivity)
    }
}
