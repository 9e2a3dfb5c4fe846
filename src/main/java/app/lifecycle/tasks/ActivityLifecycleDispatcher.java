/*
 * Turns each Application activity lifecycle callback into a task submitted to the shared
 * TaskDispatcher, so no callback makes the remote call itself. Create and save-state callbacks
 * build ActivityStateTask; the other five build ActivityEventTask with an event index. Only
 * save-state blocks, waiting on a callback stub for a bundle to merge into the outgoing state.
 */
package app.lifecycle.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
	
	public final TaskDispatcher dispatcher;

    public ActivityLifecycleDispatcher(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		ActivityStateTask task = new ActivityStateTask(this, savedInstanceState, activity);
		dispatcher.submit(task);
	}
	
	@Override
	public final void onActivityDestroyed(Activity activity) {
		// Index 4 matches no case in ActivityEventTask, so it gets the default transaction code.
		ActivityEventTask task = new ActivityEventTask(this, activity, 4);
		dispatcher.submit(task);
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 2);
		dispatcher.submit(task);
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 1);
		dispatcher.submit(task);
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		CallbackStub callbackStub = new CallbackStub();
		ActivityStateTask task = new ActivityStateTask(this, activity, callbackStub);
		dispatcher.submit(task);
		// Waits with a limit of 50 for the task to deliver a bundle.
		Bundle data = callbackStub.waitForBundle(50L);
		// A null result leaves outState as the framework passed it.
		if (data != null) {
			outState.putAll(data);
		}
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 0);
		dispatcher.submit(task);
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 3);
		dispatcher.submit(task);
	}
}
