/*
 * Deferred action chosen by kind: 0 resumes the held continuation with null and returns Unit, and
 * any other kind reads target as a RecordVoiceFragment and returns its arguments Bundle.
 */
package app.blur;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pellania.fragments.RecordVoiceFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CancellableContinuation;

public final class LazyTask implements Function0 {
   public final Object target;
   // 0 completes the target, anything else reads the fragment's arguments
   public final int kind;

   public LazyTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            ((CancellableContinuation) this.target).resumeWith(null);
            return Unit.INSTANCE;
         default:
            // A non-zero kind with any other target fails here with ClassCastException.
            Fragment fragment = (RecordVoiceFragment) this.target;
            Bundle arguments = fragment.getArguments();
            // Missing arguments throw instead of returning null.
            if (arguments == null) {
               throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            } else {
               return arguments;
            }
      }
   }
}
