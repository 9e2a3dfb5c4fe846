package app.export

import com.bumptech.glide.e_2
import com.pellania.fragments.RecordVoiceFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppUtils

public suspend fun deliverRecording(fragment: RecordVoiceFragment, callback: RecordVoiceCallback) {
    val uri = withContext(Dispatchers.IO) { loadUriSuspend(fragment) }
    // Count the recordings made so far
    val prefs = AppUtils.getPreferences(fragment.mainActivity)
    val n = prefs.getInt("nRec", 1)
    e_2.putIntPref(fragment.mainActivity, n + 1, "nRec")
    callback(uri)
}
