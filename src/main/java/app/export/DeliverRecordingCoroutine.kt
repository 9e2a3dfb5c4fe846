package app.export

import com.bumptech.glide.e_2
import com.pellania.fragments.RecordVoiceFragment
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.work.PreferenceUtils

public suspend fun deliverRecording(fragment: RecordVoiceFragment, callback: RecordVoiceCallback) {
    // RecordingSaveTask writes the recording to shared storage and gives its Uri (null on failure)
    val uri = withContext(Dispatchers.IO, RecordingSaveTask(fragment, null) as suspend CoroutineScope.() -> Uri?)
    // Count the recordings made so far
    val prefs = PreferenceUtils.getPreferences(fragment.mainActivity)
    val n = prefs.getInt("nRec", 1)
    e_2.putIntPref(fragment.mainActivity, n + 1, "nRec")
    callback(uri)
}
