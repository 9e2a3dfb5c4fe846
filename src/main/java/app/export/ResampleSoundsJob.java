/*
 * Saves pending view model changes, then brings every AudioClip to the global
 * EditorViewModel.gainStep rate. For each clip whose maxQueue differs, it resamples the
 * channelOffsets array by picking source entries at scaled indices, stores the new rate, and
 * restarts that clip's sound task. Clips already at gainStep are skipped, so running the job twice
 * changes nothing the second time.
 */
package app.export;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.SoundFilesFragment;

import java.util.Iterator;

import app.audio.AudioClip;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ResampleSoundsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final SoundFilesFragment fragment;

   public ResampleSoundsJob(SoundFilesFragment fragment, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
      return ((ResampleSoundsJob)this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ResampleSoundsJob(fragment, completion);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      SoundFilesFragment fragment = this.fragment;
      fragment.getMainActivity().getViewModel().saveChanges();
      EditorViewModel mvm = fragment.getMainActivity().getViewModel();
      Iterator iterator = ((Iterable)mvm.soundFiles).iterator();

      Object element;
      while(iterator.hasNext()) {
         element = iterator.next();
         AudioClip sound = (AudioClip)element;
         // Only clips recorded at a different rate are converted; the rest keep their arrays and
         // tasks as they are.
         if (sound.maxQueue != EditorViewModel.gainStep) {
            int[] originalDelays = sound.channelOffsets;
            // Throws if a mismatched clip has no offsets. Clips earlier in the iteration keep
            // their conversion.
            Intrinsics.checkNotNull(originalDelays);
            int length = originalDelays.length;
            // New length is ceil(length * maxQueue / gainStep), computed in long to avoid int
            // overflow. For example, length 10, maxQueue 4, gainStep 8 gives (40 + 7) / 8 = 5.
            int[] newArray = new int[(int)(((long)length * sound.maxQueue + EditorViewModel.gainStep - 1) / EditorViewModel.gainStep)];

            for(int j = 0; j < newArray.length; ++j) {
               // Each new slot takes the source entry at floor(j * gainStep / maxQueue). With the
               // numbers above, the indices are 0, 2, 4, 6, 8. With length 3, maxQueue 8, gainStep
               // 4, the new length is 6 and the indices are 0, 0, 1, 1, 2, 2.
               newArray[j] = originalDelays[(int)((long)j * EditorViewModel.gainStep / sound.maxQueue)];
            }

            sound.channelOffsets = newArray;
            // Set only after the array is replaced, so the clip's rate and its offsets change
            // together before the task restarts.
            sound.maxQueue = EditorViewModel.gainStep;
            EditorViewModel.startSoundTask(mvm, sound);
         }
      }

      return Unit.INSTANCE;
   }

}
