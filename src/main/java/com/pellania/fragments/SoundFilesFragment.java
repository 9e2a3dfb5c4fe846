/*
 * Lists the sound clips of one track (the voice track when EditorViewModel.trackToUpdate is 0,
 * otherwise the music track) and lets the user reorder, remove or open them. The list it shows is
 * the track's own sourceFilters list, not a copy, so moves and removals change the view model
 * directly. onViewCreated either leaves the list unbuilt and routes to the song chooser or to
 * onReady when the list is empty, or wires the adapter and touch helper around that shared list.
 * Background work runs through requestAction, on the view model's scope and the IO dispatcher, or
 * through lifecycle-scope tasks that load an intent, clear the list or refresh it. After edits,
 * refreshList and syncPlaybackPositions bring the view model back into line: the first checks the
 * clip order against pendingTasks, and the second clamps offsets when a track has become shorter.
 */
package com.pellania.fragments;

import adapters.FileListAdapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.R;

import databinding.SoundFilesBinding;

import kotlinx.coroutines.BuildersKt;

import androidx.navigation.NavController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import app.ui.clicks.ItemClickListener;

import app.audio.AudioClip;
import app.audio.FilterTimeline;

import app.blur.ActionAdapterHolder;
import app.blur.MediaFileUtils;
import app.blur.ProcessAudioCoroutine;

import app.export.BaseFragment;
import app.export.ClearSoundFilesTaskKt;
import app.export.LoadSoundFilesTaskKt;
import app.export.RefreshSoundFilesTaskKt;
import app.export.SoundFileActionHandler;
import app.export.SoundFilesActionRunner;
import app.export.SoundFilesClickHandler;

public final class SoundFilesFragment extends BaseFragment {
   /**
    * Set in onViewCreated to the same ArrayList object as the chosen track's sourceFilters, and
    * also handed to the adapter, so all three share one list; it is null until onViewCreated runs.
    */
   public ArrayList soundFilesSorted;
   public FileListAdapter adapter;
   /**
    * Exists only between onCreateView and onDestroyView; updateViews and onViewCreated dereference
    * it without a null check, so they must run only while the view exists.
    */
   public SoundFilesBinding binding;
   public int pendingCount;
   /** Row whose menu is open. */
   public int selectedPosition;
   public final Object lock;

   public SoundFilesFragment() {
      super();
      this.lock = new Object();
   }

   @Override
   public final void onReady() {
      // If any clip in soundFiles has isOpen false, the first such clip triggers the confirmation
      // with runner kind 2 and the method returns, so the kind 0 action is requested only when
      // every clip is open or soundFiles is empty.
      Iterator itr = this.getMainActivity().getViewModel().soundFiles.iterator();

      while(itr.hasNext()) {
         Object element = itr.next();
         if (!((AudioClip)element).isOpen) {
            e_2.showConfirmationForResource(this.getMainActivity(), 2132017322, new SoundFilesActionRunner(this, 2));
            return;
         }
      }

      this.requestAction(new SoundFilesActionRunner(this, 0));
   }

   @Override
   public final void onTabSelected(int tabIndex) {
      // 50 is the same request code that showScreen passes to checkOrRequestPermission, and for
      // that value the chooser screen is tried again.
      if (tabIndex == 50) {
         this.showScreen(R.id.menu_choose_song);
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Each required view is looked up in turn, and missingId always holds the id being checked,
      // so the exception names the first absent view; for example, if only the RecyclerView is
      // missing, missingId ends as R.id.sound_files_list.
      View root = inflater.inflate(2131558491, container, false);
      int missingId = R.id.audioURL;
      ImageButton firstButton = (ImageButton) root.findViewById(R.id.audioURL);
      if (firstButton != null) {
         missingId = 2131362245;
         ImageButton secondButton = (ImageButton) root.findViewById(2131362245);
         if (secondButton != null) {
            missingId = R.id.sound_files_list;
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.sound_files_list);
            if (recyclerView != null) {
               this.binding = new SoundFilesBinding((CoordinatorLayout) root, firstButton, secondButton, recyclerView);
               CoordinatorLayout layout = (CoordinatorLayout)root;
               return (View)layout;
            }
         }
      }

      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // The fragment can outlive its view, so the binding is dropped here so that it does not keep
      // the destroyed view hierarchy alive.
      this.binding = null;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      EditorViewModel appState = this.getMainActivity().getViewModel();
      
      // The list is shared, not copied; a trackToUpdate of 0 picks the voice track, and any other
      // value picks the music track.
      ArrayList source = EditorViewModel.trackToUpdate == 0 ? appState.voiceTrack.sourceFilters : appState.musicTrack.sourceFilters;
      this.soundFilesSorted = source;

      // When the list is empty and the activity was not opened by an intent, nothing below runs,
      // which leaves adapter null. pendingFlagQ sends the user straight to the chooser; otherwise
      // onReady decides between confirming and requesting.
      if (source.isEmpty() && !this.getMainActivity().openedFromIntent) {
         if (this.getMainActivity().pendingFlagQ) {
            this.showScreen(R.id.menu_choose_song);
         } else {
            this.onReady();
         }
         return;
      }

      this.getMainActivity().setTitleText(this.getString(EditorViewModel.trackToUpdate == 0 ? 2132017285 : 2132017153));
      SoundFilesBinding binding1 = this.binding;
      // Both add buttons start out disabled, and updateViews below enables them again only when
      // every clip is open.
      e_2.disableView((ImageButton)binding1.firstButton);
      SoundFilesBinding binding2 = this.binding;
      e_2.disableView((ImageButton)binding2.secondButton);
      // One listener instance (kind 26) serves both add buttons.
      ItemClickListener addMusikButtonListener = new ItemClickListener(this, 26);
      SoundFilesBinding binding3 = this.binding;
      ((ImageButton)binding3.firstButton).setOnClickListener(addMusikButtonListener);
      SoundFilesBinding binding4 = this.binding;
      ((ImageButton)binding4.secondButton).setOnClickListener(addMusikButtonListener);
      this.updateViews();

      SoundFilesBinding binding5 = this.binding;
      RecyclerView recyclerView = (RecyclerView)binding5.recyclerView;
      // The adapter is built around the RecyclerView first; its data list is attached further
      // down, before the first action is requested.
      this.adapter = new FileListAdapter(recyclerView);

      SoundFilesBinding binding6 = this.binding;
      ((RecyclerView)binding6.recyclerView).setAdapter(this.adapter);
      SoundFilesBinding binding7 = this.binding;
      this.getMainActivity();
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getMainActivity());
      ((RecyclerView)binding7.recyclerView).setLayoutManager(layoutManager);
      binding7 = this.binding;
      ((RecyclerView)binding7.recyclerView).setHasFixedSize(true);
      DividerItemDecoration callback = new DividerItemDecoration(this.getMainActivity(), DividerItemDecoration.VERTICAL);

      binding7 = this.binding;
      ((RecyclerView)binding7.recyclerView).addItemDecoration(callback);
      FileListAdapter filesAdapter = this.adapter;
      ArrayList sortedFiles = this.soundFilesSorted;
      filesAdapter.soundFilesSorted = sortedFiles;
      // The integer given to each handler picks its action: SoundFileActionHandler kind 0 handles
      // removal, kind 1 handles a row click, and SoundFilesClickHandler kind 1 handles the row
      // menu.
      filesAdapter.removeListener = new SoundFileActionHandler(this, 0);
      filesAdapter.onItemClick = new SoundFileActionHandler(this, 1);
      filesAdapter.onMenuClick = new SoundFilesClickHandler(this, 1);
      // Adds touch gestures to the rows through a callback built around the adapter, so gesture
      // results act on the same shared list.
      ItemTouchHelper touchHelper = new ItemTouchHelper(new ActionAdapterHolder(filesAdapter));
      binding7 = this.binding;
      touchHelper.attachToRecyclerView((RecyclerView)binding7.recyclerView);

      // Kind 1 is requested on every view creation, and it runs on the IO dispatcher through
      // requestAction.
      this.requestAction(new SoundFilesActionRunner(this, 1));
      // A pending intent is used only once. The lambda captures the local copy, so clearing
      // pendingIntent and openedFromIntent straight away does not affect the queued load, and a
      // later view creation will not load it again.
      if (this.getMainActivity().pendingIntent != null) {
         Intent pending = this.getMainActivity().pendingIntent;
         LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted((scope, continuation) -> LoadSoundFilesTaskKt.loadSoundFilesTask(this, pending, continuation));
         this.getMainActivity().pendingIntent = null;
         this.getMainActivity().openedFromIntent = false;
      }
   }

   @Override
   public final void handleNewIntent(Intent intent) {
      // Intents that arrive while the fragment exists use the same loader, suspended until the
      // lifecycle is at least STARTED.
      LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted((scope, continuation) -> LoadSoundFilesTaskKt.loadSoundFilesTask(this, intent, continuation));
   }

   /**
    * Pushes soundFiles and both track lists to ProjectUtils, then compares pendingTasks with the
    * current track's list by path, in order. For example, pendingTasks [a, b] against the list [b,
    * a] has equal sizes but differs at index 0, so orderChanged becomes 1; lists of different
    * sizes count as changed without any scan.
    */
   public final void refreshList() {
      int selectedTrackColor = EditorViewModel.bgColor;
      ProjectUtils.setSoundFileSources(this.getMainActivity().getViewModel().soundFiles);
      ProjectUtils.setReelSources(this.getMainActivity().getViewModel().voiceTrack.sourceFilters, this.getMainActivity().getViewModel().musicTrack.sourceFilters);
      EditorViewModel appState = this.getMainActivity().getViewModel();
      FilterTimeline sourceReel;

      if (EditorViewModel.trackToUpdate == 0) {
         sourceReel = appState.voiceTrack;
      } else {
         sourceReel = appState.musicTrack;
      }

      ArrayList taskList = appState.pendingTasks;
      // The list changed unless it still has the same paths in the same order
      int orderChanged = 1;
      if (taskList.size() == sourceReel.sourceFilters.size()) {
         orderChanged = 0;
         int count = taskList.size();

         for(int index = 0; index < count; ++index) {
            String previousPath = ((AudioClip)taskList.get(index)).path;
            if (!Objects.equals(previousPath, ((AudioClip)sourceReel.sourceFilters.get(index)).path)) {
               orderChanged = 1;
               break;
            }
         }
      }

      // pendingTasks is emptied whether or not a change was found.
      taskList.clear();
      if (orderChanged != 0) {
         FilterTimeline track;
         if (EditorViewModel.trackToUpdate == 0) {
            track = this.getMainActivity().getViewModel().voiceTrack;
         } else {
            track = this.getMainActivity().getViewModel().musicTrack;
         }

         // The clip's four buffer references are dropped before sourceInfo is detached, so the
         // clip object no longer holds them even where other lists still reference it.
         AudioClip clip = track.sourceInfo;
         if (clip != null) {
            clip.bufferA = null;
            clip.bufferB = null;
            clip.activeBuffer = null;
            clip.outBuffer = null;
         }

         track.sourceInfo = null;
         this.getMainActivity().getViewModel().refreshTracks();
         this.getMainActivity().getViewModel().clearInvalidSoundSet();
         // saveChanges is set before recomputeAll runs. It can still be cleared again below if no
         // sound files remain.
         EditorViewModel.saveChanges = true;
         this.getMainActivity().getViewModel().recomputeAll();
      }

      // With no sound files left, the true saveChanges set above is undone and only the selected
      // track's volume goes back to 100 before applyGlobalVolume.
      if (this.getMainActivity().getViewModel().soundFiles.isEmpty()) {
         EditorViewModel.saveChanges = false;
         if (EditorViewModel.trackToUpdate == 0) {
            EditorViewModel.track1Volume = 100;
         } else {
            EditorViewModel.track2Volume = 100;
         }

         ProjectUtils.applyGlobalVolume();
      }
   }

   /**
    * This is the same scan as onReady. One clip that is not open disables both add buttons, and an
    * empty soundFiles enables them.
    */
   public final void updateViews() {
      Iterator itr = this.getMainActivity().getViewModel().soundFiles.iterator();

      while(itr.hasNext()) {
         Object element = itr.next();
         if (!((AudioClip)element).isOpen) {
            SoundFilesBinding binding1 = this.binding;
            e_2.disableView((ImageButton)binding1.firstButton);
            binding1 = this.binding;
            e_2.disableView((ImageButton)binding1.secondButton);
            return;
         }
      }

      SoundFilesBinding binding2 = this.binding;
      e_2.enableView((ImageButton)binding2.firstButton);
      binding2 = this.binding;
      e_2.enableView((ImageButton)binding2.secondButton);
   }

   public final void showScreen(int id) {
      // Only the chooser id is handled; any other id does nothing.
      if (id == R.id.menu_choose_song) {
         // Media permission (audio or storage, depending on the API level)
         String perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU 
                 ? Manifest.permission.READ_MEDIA_AUDIO 
                 : Manifest.permission.READ_EXTERNAL_STORAGE;

         // Navigation happens only when checkOrRequestPermission returns true for request code 50;
         // on false, nothing navigates here.
         if (this.getMainActivity().checkOrRequestPermission(50, perm)) {
            NavController navController = e_2.findNavController(this);
            // An empty Pair array gives an empty Bundle, so the destination gets no arguments.
            Bundle bundle = androidx.core.os.BundleKt.bundleOf(Arrays.copyOf(new kotlin.Pair[0], 0));
            navController.navigate(2131361933, bundle, null);
         }
      }
   }

   /**
    * Moves a row one step, and does nothing at either end. For example, with 3 rows, oldIndex 2
    * moving down returns early; oldIndex 1 moving up gives toIndex 0, and the else branch swaps 1
    * and 0, then stops because i equals lowerBound 1. Because the list is shared, the track order
    * changes too.
    */
   public final void moveSound(int oldIndex, boolean moveUp) {
      int toIndex;
      if (moveUp) {
         if (oldIndex == 0) {
            return;
         }

         toIndex = oldIndex - 1;
      } else {
         if (oldIndex == this.soundFilesSorted.size() - 1) {
            return;
         }

         toIndex = oldIndex + 1;
      }

      int i;
      if (oldIndex < toIndex) {
         int next;
         for(i = oldIndex; i < toIndex; i = next) {
            next = i + 1;
            Collections.swap(this.soundFilesSorted, i, next);
         }
      } else {
         int lowerBound = toIndex + 1;
         if (lowerBound <= oldIndex) {
            i = oldIndex;
            while(true) {
               Collections.swap(this.soundFilesSorted, i, i - 1);
               if (i == lowerBound) {
                  break;
               }

               --i;
            }
         }
      }

      RecyclerView.Adapter listAdapter = this.adapter;
      // Called after the swaps so the adapter sees the new order and animates the single move
      // instead of rebinding every row.
      listAdapter.notifyItemMoved(oldIndex, toIndex);
   }

   /**
    * The widths are total sample counts. A track whose count is below its trackIndex has its
    * offsets clamped to the new length, and a track with zero samples has its filters cleared.
    */
   public final void syncPlaybackPositions() {
      int widthOfVoice = this.getMainActivity().getViewModel().voiceTrack.getTotalSampleCount();
      int widthOfMusic = this.getMainActivity().getViewModel().musicTrack.getTotalSampleCount();
      
      if (widthOfVoice != 0) {
         if (widthOfVoice < this.getMainActivity().getViewModel().voiceTrack.trackIndex) {
            if (this.getMainActivity().getViewModel().voiceTrack.sourceInfo != null) {
               EditorViewModel viewModel = this.getMainActivity().getViewModel();
               int offset = this.getMainActivity().getViewModel().voiceTrack.leftOffset;
               float leftPosition = viewModel.voiceTrack.pxToSeconds(offset);

               AudioClip clip = this.getMainActivity().getViewModel().voiceTrack.sourceInfo;
               // The duration in seconds is the sample count divided by the sample rate; for
               // example, 441000 samples at 44100 Hz gives 10.0 seconds.
               float voiceDuration = (float)widthOfVoice / ((float)(((AudioClip)clip).sampleRate) * 1.0F);
               viewModel = this.getMainActivity().getViewModel();
               offset = this.getMainActivity().getViewModel().voiceTrack.extraLength;
               float extraPosition = viewModel.voiceTrack.pxToSeconds(offset);

               // A left offset past the end of the voice track resets the left offsets of both
               // tracks.
               if (leftPosition > voiceDuration) {
                  this.getMainActivity().getViewModel().voiceTrack.leftOffset = 0;
                  this.getMainActivity().getViewModel().musicTrack.leftOffset = 0;
               }

               if (extraPosition > voiceDuration) {
                  offset = MainActivity.iconSizePx;
                  int screenWidth = MediaFileUtils.getScreenSize().x;
                  int samples = this.getMainActivity().getViewModel().voiceTrack.secondsToPx(voiceDuration);

                  viewModel = this.getMainActivity().getViewModel();
                  // extraLength becomes half of the smaller of the screen width and the track
                  // length in pixels; for example, a 1080 px screen and a 2000 px track give 540.
                  if (screenWidth <= samples) {
                     samples = screenWidth;
                  }

                  viewModel.voiceTrack.extraLength = samples / 2;
                  // The music track's extraLength follows the voice track's value plus its own
                  // rightOffset, and only when it has sources.
                  if (this.getMainActivity().getViewModel().musicTrack.hasSources()) {
                     viewModel = this.getMainActivity().getViewModel();
                     offset = this.getMainActivity().getViewModel().voiceTrack.extraLength + this.getMainActivity().getViewModel().musicTrack.rightOffset;
                     viewModel.musicTrack.extraLength = offset;
                  }
               }
            }
         }
      } else {
         // With an empty voice track, its filters are cleared and the music track's left offset
         // goes back to 0.
         this.getMainActivity().getViewModel().voiceTrack.clearFilters();
         if (this.getMainActivity().getViewModel().musicTrack.hasSources()) {
            this.getMainActivity().getViewModel().musicTrack.leftOffset = 0;
            if (this.getMainActivity().getViewModel().voiceTrack.hasSources()) {
               int screenW = MainActivity.iconSizePx;
               int screenSize = MediaFileUtils.getScreenSize().x;
               AudioClip info = this.getMainActivity().getViewModel().musicTrack.sourceInfo;
               float sound = (float)widthOfMusic / ((float)(((AudioClip)info).sampleRate) * 1.0F);
               int point4 = this.getMainActivity().getViewModel().musicTrack.secondsToPx(sound) - this.getMainActivity().getViewModel().musicTrack.rightOffset;
               EditorViewModel point1 = this.getMainActivity().getViewModel();
               int rightOffset = this.getMainActivity().getViewModel().musicTrack.rightOffset;
               // For example, with a 1080 px screen, a music length of 3000 px and a rightOffset
               // of 200, point4 is 2800 and extraLength becomes 200 + 1080 / 2 = 740.
               point1.musicTrack.extraLength = rightOffset + (screenSize <= point4 ? screenSize : point4) / 2;
            }
         }
      }

      if (widthOfMusic != 0) {
         if (widthOfMusic < this.getMainActivity().getViewModel().musicTrack.trackIndex) {
            if (this.getMainActivity().getViewModel().musicTrack.sourceInfo != null) {
               EditorViewModel viewModel = this.getMainActivity().getViewModel();
               int offset = this.getMainActivity().getViewModel().musicTrack.rightOffset;
               // This compares the right offset, converted to seconds, with the music duration
               // computed the same way as the voice duration.
               if (viewModel.musicTrack.pxToSeconds(offset) > (float)widthOfMusic / ((float)this.getMainActivity().getViewModel().musicTrack.sourceInfo.sampleRate * 1.0F)) {
                  this.getMainActivity().getViewModel().musicTrack.rightOffset = 0;
                  viewModel = this.getMainActivity().getViewModel();
                  int rightOffset = this.getMainActivity().getViewModel().musicTrack.rightOffset;
                  // After the reset, rightOffset is 0, so the value passed to setSizeOverride is
                  // pxToSample of 0.
                  offset = viewModel.musicTrack.pxToSample(rightOffset);
                  int iconSize = MainActivity.iconSizePx;
                  MediaFileUtils.setSizeOverride(offset);
               }
            }
         }
      } else {
         this.getMainActivity().getViewModel().musicTrack.clearFilters();
      }
   }

   /**
    * Removing from the shared list also removes the clip from the current track. The track check
    * that follows therefore finds only a use in the other track or a duplicate left in this one.
    * An out-of-range position makes ArrayList.remove throw.
    */
   public final void removeSound(int position) {
      // 1. Remove from UI List
      Object removed = this.soundFilesSorted.remove(position);
      AudioClip clip = (AudioClip)removed;
      // The source index is read now because stopItJni needs it for clips that are not open.
      int sourcesIDs = clip.sourceIndex;

      // 2. Check if used in tracks
      boolean isUsedInVoice = containsItem(clip, this.getMainActivity().getViewModel().voiceTrack.sourceFilters);
      boolean isUsedInMusic = containsItem(clip, this.getMainActivity().getViewModel().musicTrack.sourceFilters);

      if (!isUsedInVoice && !isUsedInMusic) {
         // 3. Release the file only when no track uses it
         synchronized(this.getMainActivity().getViewModel().soundFiles) {
            // Holding the list's own monitor keeps this removal apart from other code that
            // synchronizes on the same soundFiles list.
            this.getMainActivity().getViewModel().soundFiles.remove(clip);
         }

         if (clip.isOpen) {
            JNI.companion.releaseAudioSource(clip.path);
         } else {
            JNI.companion.stopItJni(true, sourcesIDs);
         }

         clip.bufferA = null;
         clip.bufferB = null;
         clip.activeBuffer = null;
         clip.outBuffer = null;
      }

      // 4. Update UI Buttons
      this.updateViews();
   }

   /**
    * Launches the view model's sound files task in its coroutine scope.
    */
   public final void requestAction(kotlin.jvm.functions.Function0 task) {
      // The task runs together with runner kind 4 and click handler kind 0. Because it uses
      // viewModelScope on Dispatchers.IO, it keeps running through view recreation and is
      // cancelled when the view model is cleared.
      EditorViewModel viewModel = this.getMainActivity().getViewModel();
      SoundFilesActionRunner runner = new SoundFilesActionRunner(this, 4);
      SoundFilesClickHandler handler = new SoundFilesClickHandler(this, 0);
      BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ProcessAudioCoroutine(viewModel, runner, handler, task, null));
   }

   /** Saves the track's sound files: resamples the gain caches, drops unused ones, then re-syncs the track. */
   public final void saveSoundFiles() {
      // Runs in the fragment's lifecycle scope: it waits until STARTED and is cancelled when the
      // fragment is destroyed.
      LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted((scope, continuation) -> ClearSoundFilesTaskKt.clearSoundFilesTask(this, continuation));
   }

   /** Like saveSoundFiles, without moving the playback positions. */
   public final void refreshSoundFiles() {
      // Uses the same lifecycle-scope launch as saveSoundFiles, but a different task.
      LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted((scope, continuation) -> RefreshSoundFilesTaskKt.refreshSoundFilesTask(this, continuation));
   }

   /**
    * A linear scan that uses AudioClip.equals and stops at the first match; it returns false for
    * an empty list, and each element is cast, so an element that is not an AudioClip throws
    * ClassCastException.
    */
   public static boolean containsItem(AudioClip item, ArrayList list) {
      Iterator itr = list.iterator();
      Object element;

      do {
         if (!itr.hasNext()) {
            return false;
         }

         element = itr.next();
      } while (!((AudioClip)element).equals(item));

      return true;
   }

}
