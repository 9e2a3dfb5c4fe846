package app.blur

import com.pellania.calrodor.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the editor's marker and handle bitmaps (DrawableLoaderAction) off the main thread. */
class BackgroundTask(private val app: EditorViewModel) {
  suspend fun execute() {
    withContext(Dispatchers.IO) { DrawableLoaderAction(app, null).invokeSuspend(Unit) }
  }
}
