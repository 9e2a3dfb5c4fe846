/*
 * Hands an Intent to the editor screen. It writes duration into the static
 * EditorViewModel.trackToUpdate, stores the intent on the activity, raises the activity's
 * hasPendingIntent flag, and then asks the fragment to switch to the edit_fragment menu item.
 * Nothing suspends, and the job always returns Unit.
 */
package app.export;

import android.content.Intent;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendIntentJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final int duration;
   public final Intent intent;
   public final MainFragment fragment;

   public SendIntentJob(int duration, MainFragment fragment, Intent intent, Continuation completion) {
      super(2, completion);
      this.duration = duration;
      this.fragment = fragment;
      this.intent = intent;
   }

   @Override
   public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
      return ((SendIntentJob)this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SendIntentJob(duration, fragment, intent, completion);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // A static field, so this value is visible to every EditorViewModel user and replaces any
      // earlier value.
      EditorViewModel.trackToUpdate = duration;
      MainFragment fragment = this.fragment;
      MainActivity activity = fragment.getMainActivity();
      // The intent and the flag are both set before handleMenuItem runs, so they are in place when
      // the switch to the edit screen is handled.
      activity.pendingIntent = intent;
      fragment.getMainActivity().hasPendingIntent = true;
      fragment.handleMenuItem(R.id.edit_fragment);
      return Unit.INSTANCE;
   }

}
