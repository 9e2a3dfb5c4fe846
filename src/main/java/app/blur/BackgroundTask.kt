package app.blur

import com.pellania.calrodor.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackgroundTask(private val app: EditorViewModel) {
  suspend fun execute() {
    withContext(Dispatchers.IO) { DrawableLoaderAction(app).execute() }
  }
}
