package app.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.google.android.gms.internal.ads.qd
import logging.Logger

public class ConnectivityNetworkMonitor(context: Context, executor: qd) : NetworkMonitor(context, executor) {

  public val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  override fun readState(): Any {
    return NetworkStates.read(connectivityManager)
  }

  override fun createIntentFilter(): IntentFilter {
    return IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
  }

  override fun onBroadcast(intent: Intent) {
    if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return

    Logger.get().debug(NetworkStates.TAG, "Network broadcast received")

    NetworkStates.read(connectivityManager).let {
      publish(it)
    }
  }
}
