/*
 * Handles long presses on a MainFragment. Each kind sets a flag on the fragment and starts a
 * polling task in the fragment's lifecycle scope, so the task is cancelled along with that
 * lifecycle.
 */
package app.export;

import android.view.View;

import com.pellania.fragments.MainFragment;

import app.blur.PlayerController;
import kotlinx.coroutines.BuildersKt;

public final class MainFragmentLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentLongClickListener(MainFragment mainFragment, int i) {
        this.kind = i;
        this.fragment = mainFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean pollSecondaryTask;
        switch (this.kind) {
            case 0:
                MainFragment mainFragment = this.fragment;
                mainFragment.hasUnsavedChanges = true;
                // Elements are scaled to the player's current position before polling starts.
                mainFragment.scaleElements(PlayerController.position);
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new PollReadyTask(mainFragment).invoke(continuation));
                pollSecondaryTask = true;
                break;
            default:
                MainFragment mainFragment2 = this.fragment;
                // The other kind sets wasScrolling instead of hasUnsavedChanges and starts the
                // secondary poll.
                mainFragment2.wasScrolling = true;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainFragment2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new PollSecondaryTask(mainFragment2).invoke(continuation));
                pollSecondaryTask = true;
                break;
        }
        // Always true, so the long press counts as consumed and no ordinary click is delivered for
        // it.
        return pollSecondaryTask;
    }
}
