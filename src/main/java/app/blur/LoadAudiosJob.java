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
import java.util.Locale;

public final class LoadAudiosJob extends L3.f_2 implements T3.p_2 {
   public final RecordingsViewModel viewModel;

   public LoadAudiosJob(RecordingsViewModel viewModel, J3.d_2 $completion) {
      super(2, $completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object h(Object first, Object second) {
      F3.n_2 unit = F3.n_2.a;
      ((LoadAudiosJob)this.i((J3.d_2)second, (e4.w_2)first)).m(unit);
      return unit;
   }

   @Override
   public final J3.d_2 i(J3.d_2 $completion, Object value) {
      return new LoadAudiosJob(this.viewModel, $completion);
   }

   @Override
   public final Object m(Object $result) {
      a.a_2.T($result);
      ArrayList result = new ArrayList();
      Context context = this.viewModel.getContext();
      File baseDir;
      File parentDir;
      if (this.viewModel.mode == 1) {
         baseDir = context.getExternalFilesDir(null);
         parentDir = baseDir;
         if (baseDir == null) {
            parentDir = context.getFilesDir();
         }

         baseDir = new File(parentDir, "recordings");
         if (!baseDir.exists()) {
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

      synchronized (RecordingsViewModel.LOCK) {
         File[] files = baseDir.listFiles();
         if (files != null) {
            G3.b_2 iterator = U3.s_2.e(files);

            while (iterator.hasNext()) {
               File f = (File) iterator.next();
               int iconSize = MainActivity.iconSizePx;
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
      if (Build.VERSION.SDK_INT > 28) {
         // MediaStore.Audio.Media.RELATIVE_PATH: "relative_path"
         relativePath = "relative_path";
         if (this.viewModel.mode == 1) {
            appVideoPath = com.mbridge.msdk.playercommon.a_2.i(Environment.DIRECTORY_MUSIC, "/Blur Video/Recordings/");
         } else {
            appVideoPath = com.mbridge.msdk.playercommon.a_2.i(Environment.DIRECTORY_MUSIC, "/Blur Video/");
         }
      } else if (this.viewModel.mode == 1) {
         appVideoPath = "CalroDor Recordings";
      } else {
         appVideoPath = "Blur Video";
      }

      String nameColumn = MainActivity.displayNameColumn;

      ArrayList selectionParams = new ArrayList();
      if (this.viewModel.searchQuery != null && this.viewModel.searchQuery.length() > 0) {
         String query = this.viewModel.searchQuery;
         U3.i.b(query);
         Locale locale = Locale.ROOT;
         query = query.toLowerCase(locale);
         this.viewModel.searchQuery = A.d_2.k("%", query, "%");
         // Match both the folder and the display name
         selection = com.mbridge.msdk.playercommon.a_2.k("((", relativePath, " LIKE ?) AND (", nameColumn, " LIKE ?))");
         selectionParams.add(appVideoPath);
         query = this.viewModel.searchQuery;
         U3.i.b(query);
         selectionParams.add(query);
      } else {
         selection = "(" + relativePath + " LIKE ?)";
         selectionParams.add(appVideoPath);
      }

      String[] selectionArgs = (String[]) selectionParams.toArray(new String[0]);
      String sortOrder = "date_added DESC";

      Cursor cursor = this.viewModel.getContext().getContentResolver().query(
              collection,
              PROJECTION,
              selection,
              selectionArgs,
              sortOrder);

      if (cursor != null) {
         this.viewModel.getClass();

         while(cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));

            MediaItem item;
            if (path == null) {
               item = null;
            } else {
               String title = cursor.getString(
                       cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn));
               if (title != null) {
                  int dotPos = c4.n_2.P(title, 6, ".");
                  if (dotPos != -1) {
                     title = title.substring(0, dotPos);
                  }
               } else {
                  title = "";
               }

               cursor.getString(cursor.getColumnIndexOrThrow("artist"));
               long audioId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

               String extension = path.substring(c4.n_2.P(path, 6, ".") + 1);

               item = new MediaItem(title, extension, path, audioId, true);
            }

            if (item != null) {
               result.add(item);
            }
         }
      }

      androidx.lifecycle.I_2 liveData = this.viewModel.itemsLiveData;
      U3.i.b(liveData);
      liveData.i(result);
      return F3.n_2.a;
   }
}
