package channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The notification channel of the render progress and "done" notifications ("my_channel_01"). */
object ChannelHelper {
    const val CHANNEL_ID = "my_channel_01"

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(name: String): NotificationChannel =
        NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)

    /** Progress updates arrive often: no sound, no vibration, no badge. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun configureChannel(channel: NotificationChannel) {
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.setShowBadge(false)
    }
}
