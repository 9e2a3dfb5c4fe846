/*
 * Holds the state of the video chooser: the application, the MediaStore query filter and LiveData
 * for the loaded list and the clicked position. queryMediaStore is the one query path;
 * LoadVideosContinuation calls it with externalStoreId and, when externalOnly is false,
 * internalStoreId. It merges the rows and posts them to videos.
 */
package app.export;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;

import com.pellania.calrodor.MainActivity;

import java.util.ArrayList;

import util.FileNameUtil;

public final class VideoListViewModel extends AndroidViewModel {
    /**
     * Columns read from each MediaStore row, passed as the projection of every query.
     */
    public static final String[] PROJECTION = {"_id", "_size", "duration", MainActivity.DISPLAY_NAME_COLUMN, "artist", "album", "_data"};
    public final Application application;
    public final int externalStoreId;
    public final int internalStoreId;
    /**
     * While true, the loader queries only the external store.
     */
    public final boolean externalOnly = true;
    /**
     * Empty or null means no filter, and every video is returned.
     */
    public String searchQuery = "";
    public androidx.lifecycle.MutableLiveData videos;
    // Position of the list item the user clicked (ChooseVideoFragment opens that video).
    public final androidx.lifecycle.MutableLiveData<Integer> selectedPosition = new androidx.lifecycle.MutableLiveData<>();

    public VideoListViewModel(Application application) {
        super(application);
        this.application = application;
        this.externalStoreId = 1;
        this.internalStoreId = 2;
    }

    /**
     * internalStoreId selects the internal video table; any other id, including externalStoreId,
     * selects the external one.
     */
    public static final Cursor queryMediaStore(VideoListViewModel videoListViewModel, int i) {
        Uri uri;
        if (i == videoListViewModel.internalStoreId) {
            uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        String[] strArr = null;
        ArrayList arrayList = new ArrayList();
        String str = videoListViewModel.searchQuery;
        String selection;
        if (str == null || str.length() <= 0) {
            selection = null;
        } else {
            String pattern = FileNameUtil.concat("%", videoListViewModel.searchQuery, "%");
            // The display-name clause is added only above API 28. The argument list grows to
            // match: four "%q%" patterns with the clause and three without.
            String displayNameClause = Build.VERSION.SDK_INT > 28 ? "(_display_name LIKE ?) OR " : "";
            // For query "cat" on API 30, the selection is four LIKE tests joined by OR, each bound
            // to "%cat%". On API 28 the display-name test is left out.
            selection = FileNameUtil.concat("(", displayNameClause, " (TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?))");
            if (displayNameClause.length() > 0) {
                arrayList.add(pattern);
            }
            arrayList.add(pattern);
            arrayList.add(pattern);
            arrayList.add(pattern);
        }
        if (!arrayList.isEmpty()) {
            strArr = (String[]) arrayList.toArray(new String[0]);
        }
        // Results are newest first by _id. The call may return null, and callers check for that.
        return videoListViewModel.application.getContentResolver().query(uri, PROJECTION, selection, strArr, "_id DESC");
    }
}
