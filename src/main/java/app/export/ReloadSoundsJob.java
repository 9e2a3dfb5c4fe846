/*
 * Runs cleanUnusedCenters on the activity, then saves the view model state, with no suspension in
 * between. Because of this order, the saved state already reflects the cleanup. The job always
 * returns Unit.
 */
package app.export;

import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadSoundsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final MainFragment fragment;

   public ReloadSoundsJob(MainFragment fragment, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
      return ((ReloadSoundsJob)this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ReloadSoundsJob(fragment, completion);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      MainFragment fragment = this.fragment;
      fragment.getMainActivity().cleanUnusedCenters();
      fragment.getMainActivity().getViewModel().saveState();
      return Unit.INSTANCE;
   }

}
