/*
 * Builds the audio list for RecordingsViewModel and posts it to viewModel.liveData. Files in an
 * app folder (recordings when mode is 1, my_audios otherwise) come first, in the order listFiles
 * returns them. MediaStore audio rows follow, newest first, filtered to the matching shared music
 * folder and to searchText when it is set. The folder listing runs under RecordingsViewModel.lock,
 * so it does not interleave with other code holding that lock.
 */
package app.blur;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pellania.calrodor.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class LoadAudiosJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final RecordingsViewModel viewModel;

   public LoadAudiosJob(RecordingsViewModel viewModel, Continuation $completion) {
      super(2, $completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Unit unit = Unit.INSTANCE;
      ((LoadAudiosJob)this.create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      return new LoadAudiosJob(this.viewModel, $completion);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      ArrayList result = new ArrayList();
      Context context = this.viewModel.getApplication();
      File baseDir;
      File parentDir;
      if (this.viewModel.mode == 1) {
         // getExternalFilesDir returns null when external storage is unavailable, so the internal
         // files dir is used instead.
         baseDir = context.getExternalFilesDir(null);
         parentDir = baseDir;
         if (baseDir == null) {
            parentDir = context.getFilesDir();
         }

         baseDir = new File(parentDir, "recordings");
         if (!baseDir.exists()) {
            // mkdirs creates missing parents; the other branch uses mkdir, which creates only the
            // last level.
            baseDir.mkdirs();
         }
      } else {
         baseDir = context.getExternalFilesDir(null);
         parentDir = baseDir;
         if (baseDir == null) {
            parentDir = context.getFilesDir();
         }

         baseDir = new File(parentDir, "my_audios");
         if (!baseDir.exists()) {
            baseDir.mkdir();
         }
      }

      synchronized (RecordingsViewModel.lock) {
         // listFiles returns null if the folder is not a directory or cannot be read, and then no
         // local files are added.
         File[] files = baseDir.listFiles();
         if (files != null) {
            Iterator iterator = ArrayIteratorKt.iterator(files);

            while (iterator.hasNext()) {
               File f = (File) iterator.next();
               int iconSize = MainActivity.iconSizePx;
               // Paths that mediaItemFromPath cannot turn into an item come back as null and are
               // skipped.
               MediaItem item = MediaFileUtils.mediaItemFromPath(f.getAbsolutePath());
               if (item != null) {
                  result.add(item);
               }
            }
         }

      }

      this.viewModel.getClass();
      Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
      String[] PROJECTION = RecordingsViewModel.PROJECTION;
      // MediaStore.Audio.Albums.ALBUM: "album"
      String relativePath = "album";
      String appVideoPath;
      String selection;
      // On API 29 and later, rows are matched by the relative_path column against a path under
      // DIRECTORY_MUSIC ending in '/'. Earlier versions match the album column against a folder
      // name.
      if (Build.VERSION.SDK_INT > 28) {
         // MediaStore.Audio.Media.RELATIVE_PATH: "relative_path"
         relativePath = "relative_path";
         if (this.viewModel.mode == 1) {
            appVideoPath = Environment.DIRECTORY_MUSIC + "/Blur Video/Recordings/";
         } else {
            appVideoPath = Environment.DIRECTORY_MUSIC + "/Blur Video/";
         }
      } else if (this.viewModel.mode == 1) {
         appVideoPath = "CalroDor Recordings";
      } else {
         appVideoPath = "Blur Video";
      }

      String nameColumn = MainActivity.DISPLAY_NAME_COLUMN;

      ArrayList selectionParams = new ArrayList();
      // With search text "Song" the arguments are the folder and "%song%". Values bind in the
      // order of the ? marks, so the folder must be added before the pattern.
      if (this.viewModel.searchText != null && this.viewModel.searchText.length() > 0) {
         String query = this.viewModel.searchText;
         Intrinsics.checkNotNull(query);
         Locale locale = Locale.ROOT;
         query = query.toLowerCase(locale);
         String pattern = "%" + query + "%";
         // Match both the folder and the display name
         selection = "((" + relativePath + " LIKE ?) AND (" + nameColumn + " LIKE ?))";
         selectionParams.add(appVideoPath);
         query = pattern;
         Intrinsics.checkNotNull(query);
         selectionParams.add(query);
      } else {
         // With no wildcards, this LIKE matches the whole value, ignoring ASCII case in SQLite, so
         // on API 29+ the non-recordings folder does not match rows in its Recordings subfolder.
         selection = "(" + relativePath + " LIKE ?)";
         selectionParams.add(appVideoPath);
      }

      String[] selectionArgs = (String[]) selectionParams.toArray(new String[0]);
      String sortOrder = "date_added DESC";

      // query can return null; then only the local files are posted.
      Cursor cursor = this.viewModel.getApplication().getContentResolver().query(
              collection,
              PROJECTION,
              selection,
              selectionArgs,
              sortOrder);

      if (cursor != null) {
         this.viewModel.getClass();

         while(cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if a column is absent, so PROJECTION must include
            // _data, the display name, artist and _id.
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));

            MediaItem item;
            if (path == null) {
               item = null;
            } else {
               String title = cursor.getString(
                       cursor.getColumnIndexOrThrow(MainActivity.DISPLAY_NAME_COLUMN));
               if (title != null) {
                  // Cuts at the last dot: "take.01.mp3" gives "take.01". A name with no dot stays
                  // whole, and a null name becomes empty.
                  int dotPos = StringsKt.lastIndexOf(title, ".", StringsKt.getLastIndex(title), false);
                  if (dotPos != -1) {
                     title = title.substring(0, dotPos);
                  }
               } else {
                  title = "";
               }

               cursor.getString(cursor.getColumnIndexOrThrow("artist"));
               long audioId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

               // Takes the text after the last dot: "/x/a.mp3" gives "mp3". With no dot,
               // lastIndexOf is -1 and the whole path is used.
               String extension = path.substring(StringsKt.lastIndexOf(path, ".", StringsKt.getLastIndex(path), false) + 1);

               item = new MediaItem(title, extension, path, audioId, true);
            }

            if (item != null) {
               result.add(item);
            }
         }
         cursor.close();
      }

      androidx.lifecycle.MutableLiveData liveData = this.viewModel.liveData;
      Intrinsics.checkNotNull(liveData);
      // postValue may be called from this background thread; observers get the list on the main
      // thread.
      liveData.postValue(result);
      return Unit.INSTANCE;
   }
}
