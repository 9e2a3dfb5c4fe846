/*
 * Forwards one activity lifecycle event to a remote service as a task run by the dispatcher.
 * execute maps the event index to a binder transaction code, then writes the wrapped activity and
 * the task's creation elapsed time into a parcel and sends it through the service proxy.
 */
package app.lifecycle.tasks;

import android.app.Activity;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ActivityEventTask extends TimedTask {
	
	/**
	 * Index 0 started, 1 resumed, 2 paused, 3 stopped; ActivityLifecycleDispatcher passes 4 for
	 * destroyed, which takes the default code 28.
	 */
	public final int eventType;
	public final ActivityLifecycleDispatcher callbacks;
	public final Activity activity;

	public ActivityEventTask(ActivityLifecycleDispatcher callbacks, Activity activity, int eventType) {
		super(callbacks.dispatcher, true);
		this.eventType = eventType;
		this.callbacks = callbacks;
		this.activity = activity;
	}
	
	@Override
	public void execute() throws RemoteException {
		// Transaction code of the remote call for this lifecycle event
		int transactionCode;
		switch(eventType) {
		case 0:
			transactionCode = 25;
			break;
		case 1:
			transactionCode = 30;
			break;
		case 2:
			transactionCode = 29;
			break;
		case 3:
			transactionCode = 26;
			break;
		default:
			transactionCode = 28;
			break;
		}
		RemoteService service = callbacks.dispatcher.service;
		// A null service throws here, and TimedTask.run reports it because the constructor passes
		// true for reportFailure.
		Preconditions.checkNotNull(service);
		IObjectWrapper wrappedActivity = ObjectWrapper.wrap(activity);
		RemoteServiceProxy proxy = (RemoteServiceProxy) service;
		Parcel data = proxy.obtainParcel();
		ParcelHelper.writeInterface(data, wrappedActivity);
		// This is the time the task was built, not when it is sent.
		data.writeLong(startElapsedTime);
		proxy.transact(data, transactionCode);
	}
}
