/*
 * Restores the editor view model from the session file. The file is read as JSON into a Bundle on
 * the coroutine's dispatcher and then passed to restoreState. The job returns whatever
 * restoreState returns, or null when no bundle could be read.
 */
package app.export;

import android.os.Bundle;

import com.pellania.fragments.MainFragment;

import app.blur.MediaFileUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadSavedStateJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final MainFragment fragment;

   public LoadSavedStateJob(MainFragment fragment, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
      return ((LoadSavedStateJob)this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadSavedStateJob(fragment, completion);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      MainFragment fragment = this.fragment;
      Bundle bundle = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(fragment.getMainActivity()));
      // When the read yields null, the view model is left untouched and the job's result is null
      // rather than Unit.
      return bundle != null ? fragment.getMainActivity().getViewModel().restoreState(bundle) : null;
   }

}
