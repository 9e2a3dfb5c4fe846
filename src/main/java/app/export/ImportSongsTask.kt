package app.export

import app.calrodor.overlay.SegmentSaver
import app.calrodor.overlay.Shape
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportSongsTask(
    private val fragment: MainFragment,
    private val importName: Shape
) {
    suspend operator fun invoke() {
        fragment.getMainActivity().showPleaseWait()
        val mainActivity = fragment.getMainActivity()
        val zipName = importName
        withContext(Dispatchers.IO) {
            SegmentSaver(zipName, mainActivity).invoke()
        }
        fragment.getMainActivity().hidePleaseWait()
    }
}
