/*
 * Base for dispatcher tasks that record wall-clock and elapsed creation times. run skips execute
 * while the dispatcher is disabled, otherwise runs it and passes any exception to the dispatcher;
 * onComplete follows a skip or failure, not success.
 */
package app.lifecycle.tasks;

import android.os.RemoteException;
import android.os.SystemClock;

public abstract class TimedTask implements Runnable {
	
	public final TaskDispatcher dispatcher;
	public final long startTime;
	public final long startElapsedTime;
	
	public final boolean reportFailure;

	public TimedTask(TaskDispatcher dispatcher, boolean reportFailure) {
		this.dispatcher = dispatcher;
		this.startTime = System.currentTimeMillis();
		this.startElapsedTime = SystemClock.elapsedRealtime();
		this.reportFailure = reportFailure;
	}

	@Override
	public final void run() {
		if (dispatcher.disabled) {
			onComplete();
			return;
		}
		
		try {
			execute();
		} catch (Exception e) {
			dispatcher.handleException(e, false, reportFailure);
			onComplete();
		}
	}
	
	public void onComplete() {
		// To be overridden.
	}
	
	public abstract void execute() throws RemoteException;
}
