/*
 * A view model that lists audio from the MediaStore. queryFiles builds a content query from either
 * the search text or the filter code, and readCursorRows turns the resulting rows into ListItem
 * objects. startLoading registers a single content observer on external audio, using a main-thread
 * Handler, and launches LoadRecordingsContinuation on the IO dispatcher each time it is called.
 * onCleared unregisters that observer. The search text and the filter code are the shared state
 * that queryFiles reads; a non-empty search always takes precedence over the filter.
 */
package app.export;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.pellania.calrodor.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.blur.ChangeObserver;
import app.blur.ListItem;
import app.decode.ResultCallback;

public final class SoundFilesViewModel extends AndroidViewModel {
   /**
    * readCursorRows looks columns up by name and queryFiles passes this array as the projection,
    * so the order of entries does not matter to either.
    */
   public static final String[] PROJECTION = new String[]{"_id", MainActivity.DISPLAY_NAME_COLUMN, "_data", "artist", "album", "is_ringtone", "is_music", "is_alarm", "is_notification"};
   public MutableLiveData<List<ListItem>> soundFiles;
   /**
    * Null until the first startLoading. Its presence is what keeps startLoading from registering a
    * second observer.
    */
   public ChangeObserver observer;
   /**
    * Starts at 6, which queryFiles treats as no filter. It is ignored whenever searchText is
    * non-empty.
    */
   public int filterType;
   /**
    * Starts empty, so the first query falls through to the filterType branch.
    */
   public String searchText;

   public SoundFilesViewModel(Application application) {
      super(application);
      Intrinsics.checkNotNullParameter(application, "application");
      this.filterType = 6;
      this.searchText = "";
   }

   /**
    * Reads from the cursor's current position to the end and appends one ListItem per usable row
    * to list. It does not close the cursor, so the caller keeps ownership of it.
    */
   public static final void readCursorRows(SoundFilesViewModel viewModel, Cursor cursor, ArrayList list, boolean isInternal) {
      while (cursor.moveToNext()) {
         int dataColumn = cursor.getColumnIndex("_data");
         // Without a _data column, every row is consumed but none is added; rows with a null path
         // are skipped the same way.
         if (dataColumn != -1) {
            String path = cursor.getString(dataColumn);
            if (path == null) {
               continue;
            }
            int nameColumn = cursor.getColumnIndex(MainActivity.DISPLAY_NAME_COLUMN);
            String album = "";
            String title;
            if (nameColumn != -1 && cursor.getString(nameColumn) != null) {
               title = cursor.getString(nameColumn);
               // strip the file extension
               int dot = title.lastIndexOf(".");
               if (dot != -1) {
                  title = title.substring(0, dot);
               }
            } else {
               title = "";
            }
            int artistColumn = cursor.getColumnIndex("artist");
            // getString can return null here; the constructor call below replaces a null artist or
            // album with an empty string.
            String artist = artistColumn != -1 ? cursor.getString(artistColumn) : "";
            int albumColumn = cursor.getColumnIndex("album");
            if (albumColumn != -1) {
               album = cursor.getString(albumColumn);
            }
            int ringtoneColumn = cursor.getColumnIndex("is_ringtone");
            boolean isRingtone = ringtoneColumn != -1 && cursor.getInt(ringtoneColumn) > 0;
            int musicColumn = cursor.getColumnIndex("is_music");
            if (musicColumn != -1) {
               cursor.getInt(musicColumn);
            }
            int alarmColumn = cursor.getColumnIndex("is_alarm");
            boolean isAlarm = alarmColumn != -1 && cursor.getInt(alarmColumn) > 0;
            int notificationColumn = cursor.getColumnIndex("is_notification");
            boolean isNotification = notificationColumn != -1 && cursor.getInt(notificationColumn) > 0;
            int idColumn = cursor.getColumnIndex("_id");
            // Falls back to -1 when the projection has no _id column.
            long id = idColumn != -1 ? cursor.getLong(idColumn) : -1L;
            // one song row: artist and album are its second and third line, the media flags pick its icon
            ListItem row = new ListItem(title, artist != null ? artist : "", album != null ? album : "", path, id, false, isRingtone, isAlarm, isNotification, false);
            // Every row from one call gets the same internal flag, taken from the caller.
            row.internal = isInternal;
            list.add(row);
         }
      }
   }

   /**
    * Returns the cursor from ContentResolver.query, which may be null; the caller must close a
    * non-null cursor. Volume type 2 selects internal storage audio, and any other value selects
    * external.
    */
   public static final Cursor queryFiles(SoundFilesViewModel viewModel, int volumeType) {
      Uri uri;
      if (volumeType == 2) {
         uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
      } else {
         uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
      }
      ArrayList<String> args = new ArrayList<>();
      String search = viewModel.searchText;
      String selection;
      if (search != null && search.length() > 0) {
         String pattern = "%" + viewModel.searchText + "%";
         String nameClause;
         // Above API 28 the display-name clause is added, giving four placeholders instead of
         // three. For example, search "rain" gives pattern "%rain%" and four arguments on API 29
         // and later.
         if (Build.VERSION.SDK_INT > 28) {
            nameClause = "(_display_name LIKE ?) OR ";
         } else {
            nameClause = "";
         }
         selection = "(" + nameClause + " (TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?))";
         // Adds the extra pattern only when the name clause is present, so the argument count
         // always matches the number of placeholders.
         if (nameClause.length() > 0) {
            args.add(pattern);
         }
         args.add(pattern);
         args.add(pattern);
         args.add(pattern);
      } else {
         // 0-3: media flags, 4: mp3 files, 5: m4a files, 6 and others: no filter
         int filter = viewModel.filterType;
         if (filter == 4) {
            // The pattern has no dot, so "%mp3" matches any name ending in those letters. Above
            // API 28 it tests the display name; otherwise it tests the file path.
            selection = Build.VERSION.SDK_INT > 28 ? "(_display_name LIKE ?)" : "(_DATA LIKE ?)";
            args.add("%mp3");
         } else if (filter == 5) {
            selection = Build.VERSION.SDK_INT > 28 ? "(_display_name LIKE ?)" : "(_DATA LIKE ?)";
            args.add("%m4a");
         } else if (filter == 6) {
            args.clear();
            selection = null;
         } else if (filter == 0) {
            selection = "(IS_RINGTONE == 1)";
         } else if (filter == 1) {
            selection = "(IS_MUSIC == 1)";
         } else if (filter == 2) {
            selection = "(IS_ALARM == 1)";
         } else if (filter == 3) {
            selection = "(IS_NOTIFICATION == 1)";
         } else {
            args.clear();
            selection = null;
         }
      }
      // An empty argument list is passed as null rather than as an empty array.
      String[] selectionArgs = !args.isEmpty() ? args.toArray(new String[0]) : null;
      ContentResolver contentResolver = viewModel.getApplication().getContentResolver();
      // Rows come back sorted by the display-name column in ascending order, and readCursorRows
      // keeps that order.
      String sortOrder = MainActivity.DISPLAY_NAME_COLUMN + " ASC";
      return contentResolver.query(uri, PROJECTION, selection, selectionArgs, sortOrder);
   }

   @Override
   public final void onCleared() {
      // Unregisters only if startLoading ever ran; otherwise there is nothing to remove.
      if (this.observer != null) {
         ContentResolver contentResolver = this.getApplication().getContentResolver();
         ChangeObserver observer = this.observer;
         Intrinsics.checkNotNull(observer);
         contentResolver.unregisterContentObserver(observer);
      }
   }

   public final void startLoading() {
      if (this.observer == null) {
         ContentResolver contentResolver = this.getApplication().getContentResolver();
         Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
         Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         Intrinsics.checkNotNullExpressionValue(contentUri, "EXTERNAL_CONTENT_URI");
         // The callback, the main-looper Handler and the code 2 together form the observer.
         // Passing the Handler means change notifications arrive on the main thread.
         ResultCallback callback = new ResultCallback(this, 13);
         Handler handler = new Handler(Looper.getMainLooper());
         ChangeObserver newObserver = new ChangeObserver(callback, handler, 2);
         // Registered with notifyForDescendants set to true, so changes under any child Uri of
         // external audio also trigger the observer.
         contentResolver.registerContentObserver(contentUri, true, newObserver);
         this.observer = newObserver;
      }

      // Runs on every call, including calls after the observer already exists, so each call starts
      // another load on the IO dispatcher within viewModelScope.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadRecordingsContinuation(this, null));
   }
}
