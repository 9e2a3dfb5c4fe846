/*
 * A Function0 whose action is picked by type, all against the same SoundFilesFragment. Type 0
 * saves the sound list, refreshes the views and tells the activity to reload sounds. Type 1
 * refreshes the list. Type 2 drops every clip that is not open and then saves once. Type 3 calls
 * refreshSoundFiles. Any other type posts a FragmentTask of kind 3 to the UI thread. Only that
 * last case switches threads; the others run on the caller's thread.
 */
package app.export;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.fragments.SoundFilesFragment;

import java.util.ArrayList;

import app.audio.AudioClip;
import app.ui.FragmentTask;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SoundFilesActionRunner implements Function0 {
   public final int type;
   public final SoundFilesFragment fragment;

   public SoundFilesActionRunner(SoundFilesFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      switch(this.type) {
      case 0: {
         SoundFilesFragment fragment = this.fragment;
         fragment.saveSoundFiles();
         fragment.updateViews();
         fragment.getMainActivity().refreshSounds();
         return Unit.INSTANCE;
      }
      case 1:
         this.fragment.refreshList();
         return Unit.INSTANCE;
      case 2: {
         SoundFilesFragment fragment = this.fragment;
         // remove the sounds whose files are gone, from the last one backwards
         for (int i = fragment.getMainActivity().getViewModel().soundFiles.size() - 1; -1 < i; i--) {
            // The size is read once at the start, but each step re-reads the list from the view
            // model. Indices count down to 0.
            AudioClip clip = (AudioClip) fragment.getMainActivity().getViewModel().soundFiles.get(i);
            if (!clip.isOpen) {
               ArrayList soundFilesSorted = fragment.soundFilesSorted;
               if (soundFilesSorted == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                  throw null;
               }
               // indexOf looks in soundFilesSorted, not in the list being walked. A clip missing
               // from it yields -1, which is passed to removeSound as is.
               fragment.removeSound(soundFilesSorted.indexOf(clip));
            }
         }
         // Saved once after all removals rather than after each one.
         fragment.saveSoundFiles();
         return Unit.INSTANCE;
      }
      case 3: {
         SoundFilesFragment fragment = this.fragment;
         fragment.refreshSoundFiles();
         return Unit.INSTANCE;
      }
      default: {
         SoundFilesFragment fragment = this.fragment;
         fragment.getMainActivity().runOnUiThread(new FragmentTask(fragment, 3));
         return Unit.INSTANCE;
      }
      }
   }
}
