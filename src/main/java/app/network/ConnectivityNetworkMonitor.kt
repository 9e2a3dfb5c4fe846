/*
 * Follows the device's network state through the system connectivity broadcast. The base tracker
 * registers a receiver for the filter built here and calls readSystemState for the starting value.
 * Each matching broadcast re-reads the state through NetworkStates and assigns it to state. Both
 * paths read the same connectivity manager.
 */
package app.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.Logger
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker

public class ConnectivityNetworkMonitor(context: Context, executor: TaskExecutor) : BroadcastReceiverConstraintTracker<NetworkState>(context, executor) {

  /**
   * Resolved once from the application context when the monitor is built; both the initial read
   * and every later broadcast go through this one instance.
   */
  public val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  override fun readSystemState(): NetworkState {
    return NetworkStates.read(connectivityManager)
  }

  override val intentFilter: IntentFilter get() {
    return IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
  }

  override fun onBroadcastReceive(intent: Intent) {
    // Only the connectivity action is handled; any other intent that reaches the receiver returns
    // without reading or changing the state.
    if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return

    Logger.get().debug(NetworkStates.TAG, "Network broadcast received")

    // The broadcast's extras are not used; the full state is read again from the manager, so the
    // assigned value is always a fresh snapshot.
    NetworkStates.read(connectivityManager).let {
      state = it
    }
  }
}
