package com.pellania.fragments;

import adapters.SoundFilesAdapter;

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

import listeners.ItemClickListener;

import app.audio.AudioClip;
import app.audio.FilterTimeline;

import app.blur.ActionAdapterHolder;
import app.blur.MediaFileUtils;
import app.blur.PrepareSoundFilesTask;

import app.export.BaseFragment;
import app.export.LoadSoundFilesTask;
import app.export.SoundFileActionHandler;
import app.export.SoundFilesActionRunner;
import app.export.SoundFilesClickHandler;

public final class SoundFilesFragment extends BaseFragment {
   public ArrayList soundFilesSorted;
   public SoundFilesAdapter adapter;
   public SoundFilesBinding binding;
   public int pendingCount;
   public final Object lock;

   public SoundFilesFragment() {
      super();
      this.lock = new Object();
   }

   @Override
   public final void onReady() {
      Iterator itr = this.getMainActivity().getViewModel().soundFiles.iterator();

      while(itr.hasNext()) {
         Object element = itr.next();
         if (!((AudioClip)element).isOpen) {
            e_2.showConfirmationForResource(this.getMainActivity(), 2132017322, new SoundFilesActionRunner(this, 2));
            return;
         }
      }

      this.launchTask(new SoundFilesActionRunner(this, 0));
   }

   @Override
   public final void onTabSelected(int tabIndex) {
      if (tabIndex == 50) {
         this.requestPermission(R.id.fab);
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(2131558491, container, false);
      int missingId = R.id.Value2;
      ImageButton firstButton = (ImageButton) com.bumptech.glide.f_2.i(R.id.Value2, root);
      if (firstButton != null) {
         missingId = 2131362245;
         ImageButton secondButton = (ImageButton) com.bumptech.glide.f_2.i(2131362245, root);
         if (secondButton != null) {
            missingId = R.id.success;
            RecyclerView recyclerView = (RecyclerView) com.bumptech.glide.f_2.i(R.id.success, root);
            if (recyclerView != null) {
               this.binding = new SoundFilesBinding((CoordinatorLayout) root, firstButton, secondButton, recyclerView, 16);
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
      this.binding = null;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      EditorViewModel appState = this.getMainActivity().getViewModel();
      
      ArrayList source = EditorViewModel.trackToUpdate == 0 ? appState.voiceTrack.sourceFilters : appState.musicTrack.sourceFilters;
      this.soundFilesSorted = source;

      if (source.isEmpty() && !this.getMainActivity().pendingFlagR) {
         if (this.getMainActivity().pendingFlagQ) {
            this.requestPermission(R.id.fab);
         } else {
            this.onReady();
         }
         return;
      }

      this.getMainActivity().setTitleText(this.getString(EditorViewModel.trackToUpdate == 0 ? 2132017285 : 2132017153));
      SoundFilesBinding binding1 = this.binding;
      e_2.disableView((ImageButton)binding1.button);
      SoundFilesBinding binding2 = this.binding;
      e_2.disableView((ImageButton)binding2.Value2);
      ItemClickListener addMusikButtonListener = new ItemClickListener(this, 26);
      SoundFilesBinding binding3 = this.binding;
      ((ImageButton)binding3.button).setOnClickListener(addMusikButtonListener);
      SoundFilesBinding binding4 = this.binding;
      ((ImageButton)binding4.Value2).setOnClickListener(addMusikButtonListener);
      this.updateButtons();

      SoundFilesBinding binding5 = this.binding;
      RecyclerView recyclerView = (RecyclerView)binding5.success;
      this.adapter = new SoundFilesAdapter(recyclerView);

      SoundFilesBinding binding6 = this.binding;
      ((RecyclerView)binding6.success).setAdapter(this.adapter);
      SoundFilesBinding binding7 = this.binding;
      this.getMainActivity();
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getMainActivity());
      ((RecyclerView)binding7.success).setLayoutManager(layoutManager);
      binding7 = this.binding;
      ((RecyclerView)binding7.success).setHasFixedSize(true);
      DividerItemDecoration callback = new DividerItemDecoration(this.getMainActivity(), DividerItemDecoration.VERTICAL);

      binding7 = this.binding;
      ((RecyclerView)binding7.success).addItemDecoration(callback);
      SoundFilesAdapter filesAdapter = this.adapter;
      ArrayList sortedFiles = this.soundFilesSorted;
      filesAdapter.items = sortedFiles;
      filesAdapter.actionHandler = new SoundFileActionHandler(this, 0);
      filesAdapter.secondaryActionHandler = new SoundFileActionHandler(this, 1);
      filesAdapter.clickHandler = new SoundFilesClickHandler(this, 1);
      ItemTouchHelper touchHelper = new ItemTouchHelper(new ActionAdapterHolder(filesAdapter));
      binding7 = this.binding;
      touchHelper.attachToRecyclerView((RecyclerView)binding7.success);

      this.launchTask(new SoundFilesActionRunner(this, 1));
      if (this.getMainActivity().pendingIntent != null) {
         Intent pending = this.getMainActivity().pendingIntent;
         LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new LoadSoundFilesTask(this, pending, null));
         this.getMainActivity().pendingIntent = null;
         this.getMainActivity().pendingFlagR = false;
      }
   }

   @Override
   public final void handleNewIntent(Intent intent) {
      LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new LoadSoundFilesTask(this, intent, null));
   }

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

      taskList.clear();
      if (orderChanged != 0) {
         FilterTimeline track;
         if (EditorViewModel.trackToUpdate == 0) {
            track = this.getMainActivity().getViewModel().voiceTrack;
         } else {
            track = this.getMainActivity().getViewModel().musicTrack;
         }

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
         EditorViewModel.saveChanges = true;
         this.getMainActivity().getViewModel().recomputeAll();
      }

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

   public final void updateButtons() {
      Iterator itr = this.getMainActivity().getViewModel().soundFiles.iterator();

      while(itr.hasNext()) {
         Object element = itr.next();
         if (!((AudioClip)element).isOpen) {
            SoundFilesBinding binding1 = this.binding;
            e_2.disableView((ImageButton)binding1.button);
            binding1 = this.binding;
            e_2.disableView((ImageButton)binding1.Value2);
            return;
         }
      }

      SoundFilesBinding binding2 = this.binding;
      e_2.enableView((ImageButton)binding2.button);
      binding2 = this.binding;
      e_2.enableView((ImageButton)binding2.Value2);
   }

   public final void requestPermission(int id) {
      if (id == R.id.fab) {
         // Media permission (audio or storage, depending on the API level)
         String perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU 
                 ? Manifest.permission.READ_MEDIA_AUDIO 
                 : Manifest.permission.READ_EXTERNAL_STORAGE;

         if (this.getMainActivity().checkOrRequestPermission(50, perm)) {
            NavController navController = e_2.findNavController(this);
            Bundle bundle = androidx.core.os.BundleKt.bundleOf(Arrays.copyOf(new kotlin.Pair[0], 0));
            navController.navigate(2131361933, bundle, null);
         }
      }
   }

   public final void moveItem(int oldIndex, boolean moveUp) {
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
      listAdapter.notifyItemMoved(oldIndex, toIndex);
   }

   public final void syncPlaybackPositions() {
      int widthOfVoice = this.getMainActivity().getViewModel().voiceTrack.getTotalSourceLength();
      int widthOfMusic = this.getMainActivity().getViewModel().musicTrack.getTotalSourceLength();
      
      if (widthOfVoice != 0) {
         if (widthOfVoice < this.getMainActivity().getViewModel().voiceTrack.trackIndex) {
            if (this.getMainActivity().getViewModel().voiceTrack.sourceInfo != null) {
               EditorViewModel viewModel = this.getMainActivity().getViewModel();
               int offset = this.getMainActivity().getViewModel().voiceTrack.leftOffset;
               float leftPosition = viewModel.voiceTrack.toScreenFloat(offset);

               AudioClip clip = this.getMainActivity().getViewModel().voiceTrack.sourceInfo;
               float voiceDuration = (float)widthOfVoice / ((float)(((AudioClip)clip).sampleRate) * 1.0F);
               viewModel = this.getMainActivity().getViewModel();
               offset = this.getMainActivity().getViewModel().voiceTrack.extraLength;
               float extraPosition = viewModel.voiceTrack.toScreenFloat(offset);

               if (leftPosition > voiceDuration) {
                  this.getMainActivity().getViewModel().voiceTrack.leftOffset = 0;
                  this.getMainActivity().getViewModel().musicTrack.leftOffset = 0;
               }

               if (extraPosition > voiceDuration) {
                  offset = MainActivity.iconSizePx;
                  int screenWidth = MediaFileUtils.getScreenSize().x;
                  int samples = this.getMainActivity().getViewModel().voiceTrack.scaleToSamples(voiceDuration);

                  viewModel = this.getMainActivity().getViewModel();
                  if (screenWidth <= samples) {
                     samples = screenWidth;
                  }

                  viewModel.voiceTrack.extraLength = samples / 2;
                  if (this.getMainActivity().getViewModel().musicTrack.hasSources()) {
                     viewModel = this.getMainActivity().getViewModel();
                     offset = this.getMainActivity().getViewModel().voiceTrack.extraLength + this.getMainActivity().getViewModel().musicTrack.rightOffset;
                     viewModel.musicTrack.extraLength = offset;
                  }
               }
            }
         }
      } else {
         this.getMainActivity().getViewModel().voiceTrack.clearFilters();
         if (this.getMainActivity().getViewModel().musicTrack.hasSources()) {
            this.getMainActivity().getViewModel().musicTrack.leftOffset = 0;
            if (this.getMainActivity().getViewModel().voiceTrack.hasSources()) {
               int screenW = MainActivity.iconSizePx;
               int screenSize = MediaFileUtils.getScreenSize().x;
               AudioClip info = this.getMainActivity().getViewModel().musicTrack.sourceInfo;
               float sound = (float)widthOfMusic / ((float)(((AudioClip)info).sampleRate) * 1.0F);
               int point4 = this.getMainActivity().getViewModel().musicTrack.scaleToSamples(sound) - this.getMainActivity().getViewModel().musicTrack.rightOffset;
               EditorViewModel point1 = this.getMainActivity().getViewModel();
               int rightOffset = this.getMainActivity().getViewModel().musicTrack.rightOffset;
               point1.musicTrack.extraLength = rightOffset + (screenSize <= point4 ? screenSize : point4) / 2;
            }
         }
      }

      if (widthOfMusic != 0) {
         if (widthOfMusic < this.getMainActivity().getViewModel().musicTrack.trackIndex) {
            if (this.getMainActivity().getViewModel().musicTrack.sourceInfo != null) {
               EditorViewModel viewModel = this.getMainActivity().getViewModel();
               int offset = this.getMainActivity().getViewModel().musicTrack.rightOffset;
               if (viewModel.musicTrack.toScreenFloat(offset) > (float)widthOfMusic / ((float)this.getMainActivity().getViewModel().musicTrack.sourceInfo.sampleRate * 1.0F)) {
                  this.getMainActivity().getViewModel().musicTrack.rightOffset = 0;
                  viewModel = this.getMainActivity().getViewModel();
                  int rightOffset = this.getMainActivity().getViewModel().musicTrack.rightOffset;
                  offset = viewModel.musicTrack.toScreenX(rightOffset);
                  int iconSize = MainActivity.iconSizePx;
                  MediaFileUtils.setSizeOverride(offset);
               }
            }
         }
      } else {
         this.getMainActivity().getViewModel().musicTrack.clearFilters();
      }
   }

   public final void removeItem(int position) {
      // 1. Remove from UI List
      Object removed = this.soundFilesSorted.remove(position);
      AudioClip clip = (AudioClip)removed;
      int sourcesIDs = clip.sourceIndex;

      // 2. Check if used in tracks
      boolean isUsedInVoice = containsItem(clip, this.getMainActivity().getViewModel().voiceTrack.sourceFilters);
      boolean isUsedInMusic = containsItem(clip, this.getMainActivity().getViewModel().musicTrack.sourceFilters);

      if (!isUsedInVoice && !isUsedInMusic) {
         // 3. Release the file only when no track uses it
         synchronized(this.getMainActivity().getViewModel().soundFiles) {
            this.getMainActivity().getViewModel().soundFiles.remove(clip);
         }

         if (clip.isOpen) {
            JNI.Companion.releaseAudioSource(clip.path);
         } else {
            JNI.Companion.stopItJni(true, sourcesIDs);
         }

         clip.bufferA = null;
         clip.bufferB = null;
         clip.activeBuffer = null;
         clip.outBuffer = null;
      }

      // 4. Update UI Buttons
      this.updateButtons();
   }

   /**
    * Launches the view model's sound files task in its coroutine scope.
    */
   public final void launchTask(kotlin.jvm.functions.Function0 task) {
      EditorViewModel viewModel = this.getMainActivity().getViewModel();
      SoundFilesActionRunner runner = new SoundFilesActionRunner(this, 4);
      SoundFilesClickHandler handler = new SoundFilesClickHandler(this, 0);
      BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new PrepareSoundFilesTask(viewModel, runner, handler, task, null));
   }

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
