/*
 * Lists the user's videos in a RecyclerView fed by a MediaProjections view model and handles
 * search, a folder filter, multi-selection, rename and delete. onAttach obtains the view model and
 * registers an intent-sender launcher; onViewCreated builds the adapter, observes the view model's
 * mediaList, permissionRequest and deleteSender data and stores the toolbar actions. Toolbar
 * clicks reach onPositionChanged, which changes adapter selection fields or view model flags and
 * then calls updateMenuState to recompute visible actions. A change that needs fresh data sets a
 * view model field and calls startObserving, while isPendingReload makes back and search handling
 * post a runnable instead.
 */
package com.pellania.fragments;

import app.editor.MultiAction;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ConfirmDeleteAction;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;

import androidx.activity.result.ActivityResultLauncher;

import kotlinx.coroutines.BuildersKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import androidx.navigation.NavController;

import adapters.MyVideosAdapter;

import app.blur.ActionItem;
import app.blur.AudioLoadCoroutineKt;
import app.blur.MediaItem2;
import app.blur.ProjectLoadTaskKt;

import com.pellania.calrodor.databinding.MyVideosBinding;

import app.calrodor.overlay.PointMapper;

import app.export.VideoConsentCallback;
import app.export.ScrollStateListener;

import app.export.BaseFragment;
import app.export.CallbackObserver;
import app.export.MediaProjections;
import app.export.MyVideosAction;
import app.export.MyVideosResultHandler;
import app.export.MyVideosRunnable;
import app.export.OverlayParamsSaver;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class MyVideosFragment extends BaseFragment {

    public int selectedIndex;
    /**
     * When set, onReady and applyFilter stop the list's scrolling and post a runnable rather than
     * taking their normal path.
     */
    public boolean isPendingReload;
    public MediaProjections viewModel;
    public MyVideosAdapter adapter;
    public MyVideosBinding binding;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Untrimmed query text; applyFilter trims it before comparing with the view model's
     * searchText.
     */
    public String searchQuery = "";

    @Override
    public final void onBind() {
        MediaProjections vm = this.viewModel;
        // Kotlin lateinit check: an unset view model throws UninitializedPropertyAccessException,
        // and the throw null after it is never reached; the same guard recurs throughout.
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        // Asks the view model to observe again with its current filter fields; called after filter
        // changes and deletions.
        vm.startObserving();
    }

    @Override
    public final void onReady() {
        // Back handling runs in priority order: a pending reload, then leaving selection mode,
        // then unsaved editor changes, and only then the activity's deep-link handling.
        if (this.isPendingReload) {
            this.binding.recycler.stopScroll();
            RecyclerView recycler = this.binding.recycler;
            // applyFilter posts the same runnable class with 0 instead of 1.
            MyVideosRunnable reload = new MyVideosRunnable(this, 1);
            recycler.post(reload);
            return;
        }
        MyVideosAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (adapter.selectionMode) {
            // Leaving selection mode resets the count and flag, unchecks items and redraws the
            // menu for zero selected.
            adapter.selectedCount = 0;
            adapter.selectionMode = false;
            adapter.clearSelection();
            this.updateMenuState(0);
            return;
        }
        // EditorViewModel.hasChanges is a static flag; popBackStack with inclusive false returns
        // to destination 2131362169 and keeps it on the stack.
        if (EditorViewModel.hasChanges) {
            NavController drawer = androidx.navigation.Navigation.findNavController(this.getMainActivity(), com.pellania.calrodor.R.id.nav_host_fragment);
            drawer.popBackStack(2131362169, false);
            return;
        }
        this.getMainActivity().handleDeepLink();
    }

    @Override
    public final void onTabSelected(int requestCode) {
        // Codes 10 and 20 are the request codes deleteSelected and renameVideo pass to
        // checkOrRequestPermission, so each code leads back to the action that asked with it.
        if (requestCode == 10) {
            this.deleteSelected();
        } else if (requestCode == 20) {
            MediaProjections vm = this.viewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            // Rename takes the new name and the target video stored on the view model;
            // checkNotNull throws if either is missing.
            String name = vm.pendingName;
            Intrinsics.checkNotNull(name);
            MediaProjections pending = this.viewModel;
            if (pending == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            MediaItem2 video2 = pending.selectedVideo;
            Intrinsics.checkNotNull(video2);
            this.renameVideo(name, video2);
        }

    }

    @Override
    public final void onSearchQueryChanged(String query) {
        // Stored first because applyFilter reads searchQuery rather than taking a parameter.
        this.searchQuery = query;
        this.applyFilter();
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
        // Built by hand from the fragment's own store, factory and extras, so the view model lives
        // as long as this fragment's store and outlasts view recreation.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(MediaProjections.class);
        String qualifiedName = modelClass.getQualifiedName();
        // Local and anonymous classes have no qualified name, so no default key could be formed.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the default-key prefix plus the class name, the same key the provider's
        // one-argument get uses, so other lookups of this type in the same store share the
        // instance.
        this.viewModel = (MediaProjections) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);
        // Registered in onAttach because activity-result launchers must be registered before the
        // fragment is started; results go to VideoConsentCallback.
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new VideoConsentCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558488, container, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        // Id reported if a required child view is missing.
        int missingId = 2131362648;
        TextView textView = (TextView) view.findViewById(2131362648);
        if (textView != null) {
            missingId = 2131362758;
            // Same missing-view pattern as the text view: missingId is switched to the recycler's
            // id before it is looked up.
            RecyclerView recycler = (RecyclerView) view.findViewById(2131362758);
            if (recycler != null) {
                // The root layout fills both of the binding's first two slots.
                this.binding = new MyVideosBinding(layout, layout, textView, recycler);
                Intrinsics.checkNotNullExpressionValue(layout, "getRoot(...)");
                return layout;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; observers registered on the view lifecycle owner stop at the same
        // point.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Reset for every new view, matched by clearing the view model's searchText further down.
        this.searchQuery = "";
        this.binding.recycler.addOnScrollListener(new ScrollStateListener(this, 4));
        RecyclerView recycler = this.binding.recycler;
        // The adapter is rebuilt for each view, so adapter selection state does not carry over
        // from an earlier view.
        this.adapter = new MyVideosAdapter(this, recycler);
        MyVideosBinding adapterBinding = this.binding;
        MyVideosAdapter videosAdapter = this.adapter;
        if (videosAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        adapterBinding.recycler.setAdapter(videosAdapter);
        MyVideosBinding layoutBinding = this.binding;
        Intrinsics.checkNotNull(layoutBinding);
        this.getMainActivity();
        LinearLayoutManager manager = new LinearLayoutManager(this.getMainActivity());
        layoutBinding.recycler.setLayoutManager(manager);
        MyVideosAdapter listenersAdapter = this.adapter;
        if (listenersAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        listenersAdapter.onItemClick = new MyVideosResultHandler(this, 4);
        listenersAdapter.selectionListener = new MyVideosResultHandler(this, 5);
        listenersAdapter.onMenuClick = new PointMapper(this, 4);
        this.getMainActivity().showPleaseWait();
        MediaProjections prefsModel = this.viewModel;
        if (prefsModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        // Restores the folder filter from the showJustCreated preference, default true;
        // onPositionChanged writes the same key when it is toggled.
        prefsModel.filterByFolder = app.work.PreferenceUtils.getPreferences(this.getMainActivity()).getBoolean("showJustCreated", true);
        MediaProjections itemsModel = this.viewModel;
        if (itemsModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        // Created and started only once per view model, so a recreated view reuses the list
        // already loaded instead of querying again.
        if (itemsModel.mediaList == null) {
            itemsModel.mediaList = new MutableLiveData();
            itemsModel.startObserving();
        }

        LiveData items = itemsModel.mediaList;
        Intrinsics.checkNotNull(items);
        LifecycleOwner itemsOwner = this.getViewLifecycleOwner();
        MyVideosResultHandler itemsHandler = new MyVideosResultHandler(this, 1);
        // Observed through the view lifecycle owner, so each recreated view adds one observer and
        // the old one goes away with the old view.
        items.observe(itemsOwner, new CallbackObserver(itemsHandler, 0));
        MediaProjections filterModel = this.viewModel;
        if (filterModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        // A search text left from an earlier view is cleared and the query restarted, keeping the
        // list in step with the reset searchQuery; an empty one needs no reload.
        if (filterModel.searchText.length() > 0) {
            MediaProjections resetModel = this.viewModel;
            if (resetModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            if (!"".equals(resetModel.searchText)) {
                resetModel.searchText = "";
                resetModel.startObserving();
            }
        }

        MediaProjections selectionModel = this.viewModel;
        if (selectionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        LiveData selection = selectionModel.permissionRequest;
        LifecycleOwner selectionOwner = this.getViewLifecycleOwner();
        MyVideosResultHandler selectionHandler = new MyVideosResultHandler(this, 2);
        selection.observe(selectionOwner, new CallbackObserver(selectionHandler, 0));
        MediaProjections statusModel = this.viewModel;
        if (statusModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        LiveData status = statusModel.deleteSender;
        LifecycleOwner statusOwner = this.getViewLifecycleOwner();
        MyVideosResultHandler statusHandler = new MyVideosResultHandler(this, 3);
        status.observe(statusOwner, new CallbackObserver(statusHandler, 0));
        // Toolbar menu actions.
        Integer searchId = 2131361927;
        Integer searchIcon = 2131231147;
        Integer searchTitle = 2132017807;
        OverlayParamsSaver stateHolder = this.getStateHolder();
        // Each action is stored as an id, icon and title; the search action goes first, and the
        // nested call below passes the other action ids that onPositionChanged and updateMenuState
        // refer to.
        stateHolder.storeParams(searchId, searchIcon, searchTitle);
        stateHolder.storeParams(com.mbridge.msdk.playercommon.a_2.f(2132017392, stateHolder,
                com.mbridge.msdk.playercommon.a_2.f(2132017392, stateHolder,
                com.mbridge.msdk.playercommon.a_2.f(2132017815, stateHolder,
                com.mbridge.msdk.playercommon.a_2.f(2132017807, stateHolder, 2131361941, 2131231069, 2131361929), 2131231149,
                2131361872), 2131231070, 2131361878), 2131231077, 2131361901), 2131231102, 2132017619);
        // Starts with nothing selected; updateMenuState returns early until mediaList holds a
        // value.
        this.updateMenuState(0);
    }

    @Override
    public final void onPositionChanged(int itemId) {
        // The home button behaves like back.
        if (itemId == android.R.id.home) {
            this.onReady();
            return;
        }
        if (itemId == 2131361927) {
            this.getMainActivity().toggleSearch(true);
            return;
        }
        // Flips the folder filter, redraws the menu, passes the new value to putBooleanPref under
        // the showJustCreated key read in onViewCreated, then restarts observation so the list
        // follows it.
        if (itemId == 2131362838) {
            MediaProjections viewModel2 = this.viewModel;
            if (viewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            viewModel2.filterByFolder = !viewModel2.filterByFolder;
            this.updateMenuState(0);
            MainActivity activity = this.getMainActivity();
            MediaProjections it = this.viewModel;
            if (it == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            e_2.putBooleanPref(activity, "showJustCreated", it.filterByFolder);
            this.onBind();
            return;
        }
        if (itemId == 2131361878) {
            MyVideosAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // Entering selection mode starts at zero selected and redraws every row so each
            // rebinds with selectionMode set.
            adapter.selectedCount = 0;
            adapter.selectionMode = true;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            this.updateMenuState(0);
            return;
        }
        if (itemId == 2131361929) {
            MyVideosAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            Iterator iterator = ((Iterable) adapter.getItems()).iterator();

            // Select all checks every item, so selectedCount equals the list size; passing that
            // size lets updateMenuState take its all-selected branch, e.g. 4 items give count 4
            // equal to size 4.
            while (iterator.hasNext()) {
                ((MediaItem2) iterator.next()).checked = true;
            }

            adapter.selectedCount = adapter.getItems().size();
            adapter.notifyItemRangeChanged(0, adapter.getItems().size());
            MyVideosAdapter countAdapter = this.adapter;
            if (countAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            this.updateMenuState(countAdapter.getItems().size());
            return;
        }
        if (itemId == 2131361872) {
            MyVideosAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // Clearing leaves selection mode on and reports zero selected.
            adapter.clearSelection();
            this.updateMenuState(0);
            return;
        }
        if (itemId == 2131361941) {
            // On API 30 and above the delete splits into two lists: checked items with a mediaId
            // other than -1, and every item whose mediaId is -1, checked or not.
            if (Build.VERSION.SDK_INT >= 30) {
                MyVideosAdapter adapter = this.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                Iterable items = (Iterable) adapter.getItems();
                ArrayList videosWithFiles = new ArrayList<>();
                for (Object element : items) {
                    MediaItem2 it = (MediaItem2) element;
                    if (it.checked && it.mediaId != -1L) {
                        videosWithFiles.add(element);
                    }
                }

                MyVideosAdapter filesAdapter = this.adapter;
                if (filesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                Iterable allItems = (Iterable) filesAdapter.getItems();
                ArrayList videosWithoutFiles = new ArrayList<>();
                for (Object element : allItems) {
                    if (((MediaItem2) element).mediaId == -1L) {
                        videosWithoutFiles.add(element);
                    }
                }

                // Deleting the first list is wrapped in doDelete; it runs at once only when no
                // item has mediaId -1, otherwise showNewConfirmationDialog gets a
                // ConfirmDeleteAction holding both lists and doDelete.
                MultiAction doDelete = new MultiAction(videosWithFiles, 10, this);
                if (!videosWithoutFiles.isEmpty()) {
                    e_2.showNewConfirmationDialog(this.getMainActivity(), 2132017388, new ConfirmDeleteAction(videosWithoutFiles, this, doDelete, 4));
                    return;
                }
                doDelete.invoke();
                return;
            }
            // Below API 30 no lists are built here; showConfirmationDialogDefault is given
            // MyVideosAction as its callback.
            e_2.showConfirmationDialogDefault(this.getMainActivity(), null, 2132017388, null, null, new MyVideosAction(this, 0), null, null, 237);
            return;
        }
        if (itemId == 2131361901) {
            // Sets the toolbar's visibility to the opposite of its current state.
            this.getMainActivity().setToolbarVerVisible(!this.getMainActivity().isToolbarVerVisible());
        }
    }

    @Override
    public final void handleNewIntent(Intent intent) {
        // Stored before onReady so any deep-link handling reached there sees this intent.
        this.getMainActivity().pendingIntent = intent;
        this.onReady();
    }

    public final void deleteSelected() {
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.WRITE_EXTERNAL_STORAGE";
        // When checkOrRequestPermission returns false nothing happens here; 10 is the code
        // onTabSelected maps back to this method.
        if (this.getMainActivity().checkOrRequestPermission(10, permission)) {
            MainActivity activity = this.getMainActivity();
            MyVideosAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            List items = adapter.getItems();
            ArrayList toDelete = new ArrayList<>();
            // Set when any checked item has mediaId -1; e.g. three checked items, one with -1,
            // give true.
            boolean isExternal = false;
            for (MediaItem2 it : (List<MediaItem2>) items) {
                if (it.checked) {
                    toDelete.add(it);
                    if (it.mediaId == -1L) {
                        isExternal = true;
                    }
                }
            }

            activity.showPleaseWait();
            // isExternal is reassigned in the loop, so the lambda needs this unchanging copy.
            boolean hasLegacy = isExternal;
            // Runs in the activity's lifecycle scope, so the work carries on after this fragment's
            // view goes away and finishes after this method returns.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> AudioLoadCoroutineKt.audioLoadCoroutine(activity, hasLegacy, toDelete, continuation));
            MyVideosAdapter countAdapter = this.adapter;
            if (countAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // The count is reset and the list reloaded right away, without waiting for the
            // coroutine.
            countAdapter.selectedCount = 0;
            this.onBind();
        }

    }

    public final void applyFilter() {
        if (this.isPendingReload) {
            this.binding.recycler.stopScroll();
            RecyclerView recycler = this.binding.recycler;
            MyVideosRunnable reload = new MyVideosRunnable(this, 0);
            recycler.post(reload);
            return;
        }
        // Strips leading and trailing characters up to ' '.
        String filter = this.searchQuery.trim();
        MediaProjections vm = this.viewModel;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        Intrinsics.checkNotNullParameter(filter, "filter");
        // Unchanged trimmed text skips the reload and the wait indicator, e.g. typing "cat " after
        // "cat".
        if (!filter.equals(vm.searchText)) {
            this.getMainActivity().showPleaseWait();
            MediaProjections it = this.viewModel;
            if (it == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            if (!filter.equals(it.searchText)) {
                it.searchText = filter;
                it.startObserving();
            }
        }
    }

    public final void renameVideo(String newName, MediaItem2 video) {
        // Same permission choice as deleteSelected but with request code 20, which onTabSelected
        // routes back here with the stored name and video.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.WRITE_EXTERNAL_STORAGE";
        if (this.getMainActivity().checkOrRequestPermission(20, permission)) {
            MainActivity activity = this.getMainActivity();
            activity.showPleaseWait();
            // The rename runs in the activity's lifecycle scope once the wait indicator is shown.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ProjectLoadTaskKt.projectLoadTask(activity, video, newName, continuation));
        }

    }

    /**
     * count is the number selected as the caller knows it: select all passes the list size, other
     * calls here pass 0.
     */
    public final void updateMenuState(int count) {
        MediaProjections vm = this.viewModel;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        // Creates the LiveData and starts the first query if onViewCreated has not yet done so.
        if (vm.mediaList == null) {
            vm.mediaList = new MutableLiveData();
            vm.startObserving();
        }

        LiveData itemsData = vm.mediaList;
        Intrinsics.checkNotNull(itemsData);
        ArrayList items = (ArrayList) itemsData.getValue();
        // With no list value yet the menu is left untouched.
        if (items == null) {
            return;
        }
        this.getMainActivity().clearSelection();
        MainActivity activity = this.getMainActivity();
        MyVideosAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        boolean selectionMode = adapter.selectionMode;
        LinkedHashMap itemsById = activity.itemsById;
        if (selectionMode) {
            // The selection title shows the adapter's selectedCount, not the count argument.
            String title = this.getString(2132017819, Integer.valueOf(adapter.selectedCount));
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            this.getMainActivity().setTitleText(title);
            // An empty list ends selection mode and recurses once, now taking the non-selection
            // branch. Otherwise a count equal to a nonzero size shows delete and clear, a smaller
            // nonzero count shows delete and select all, and zero shows only select all; e.g. with
            // 4 items, counts 4, 2 and 0 give those three cases.
            if (items.isEmpty()) {
                MyVideosAdapter resetAdapter = this.adapter;
                if (resetAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                resetAdapter.selectedCount = 0;
                resetAdapter.selectionMode = false;
                resetAdapter.clearSelection();
                this.updateMenuState(0);
            } else if (count > 0 && count == items.size()) {
                ((ActionItem) com.mbridge.msdk.playercommon.a_2.g(2131361941, itemsById)).visible = true;
                ((ActionItem) com.mbridge.msdk.playercommon.a_2.g(2131361872, itemsById)).visible = true;
            } else if (count > 0) {
                ((ActionItem) com.mbridge.msdk.playercommon.a_2.g(2131361941, itemsById)).visible = true;
                ((ActionItem) com.mbridge.msdk.playercommon.a_2.g(2131361929, itemsById)).visible = true;
            } else {
                ((ActionItem) com.mbridge.msdk.playercommon.a_2.g(2131361929, itemsById)).visible = true;
            }
        } else {
            // Outside selection mode the select and search actions appear only for a non-empty
            // list, and the normal title returns.
            boolean state = !items.isEmpty();
            ((ActionItem) com.mbridge.msdk.playercommon.a_2.g(2131361878, itemsById)).visible = state;
            ((ActionItem) com.mbridge.msdk.playercommon.a_2.g(2131361927, itemsById)).visible = state;
            this.getMainActivity().setTitleRes(2132017692);
        }

        this.getMainActivity().updateToolbarLayout(1);
    }
}
