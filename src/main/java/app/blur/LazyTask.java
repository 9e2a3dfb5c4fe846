package app.blur;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pellania.fragments.RecordVoiceFragment;

public final class LazyTask implements T3.a_2 {
   public final Object target;
   // 0 completes the target, anything else reads the fragment's arguments
   public final int kind;

   public LazyTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0:
            ((e4.g_2) this.target).f(null);
            return F3.n_2.a;
         default:
            Fragment fragment = (RecordVoiceFragment) this.target;
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
               throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            } else {
               return arguments;
            }
      }
   }
}
