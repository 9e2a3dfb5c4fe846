/*
 * Builds and runs MediaStore video queries for a video list, holding the search text, the folder
 * filter and observable holders for the media list, delete requests and permission requests.
 * queryVideos reads the instance's searchText and filterByFolder to build its selection.
 * startObserving registers one content observer on the external video collection and then launches
 * a background scan job. d unregisters that observer, so the observer field is written only by
 * startObserving and read by d.
 */
package app.export;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.pellania.calrodor.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.blur.ChangeObserver;
import app.blur.MediaItem2;
import app.decode.ResultCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import util.FileNameUtil;

public final class MediaProjections extends androidx.lifecycle.AndroidViewModel {

    public static final String[] PROJECTION;
    public final androidx.lifecycle.MutableLiveData deleteSender;
    public boolean filterByFolder;
    public androidx.lifecycle.MutableLiveData mediaList;
    // 1 while a delete consent is pending, 2 while a rename (write) consent is pending.
    public int pendingAction;
    // The video being renamed and its new name.
    public MediaItem2 selectedVideo;
    public String pendingName;
    // Lists only the external collection (no second query of the internal one).
    public boolean skipSecondQuery;
    public androidx.lifecycle.MutableLiveData permissionRequest;
    public String searchText;
    public ChangeObserver observer;

    // Restricts the query to the app's own folder and/or a title search when requested.
    public static final Cursor queryVideos(MediaProjections vm, int type) {
        // A type of 2 picks the internal collection; any other value picks the external one.
        Uri collection = (type == 2) ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(collection, (type == 2) ? "INTERNAL_CONTENT_URI" : "EXTERNAL_CONTENT_URI");

        String[] args = null;
        String selection = null;
        ArrayList selectionArgs = new ArrayList();
        String folderCol = "album";
        String path = "Blur Video";

        // Above API 28 the folder test matches relative_path against a Movies-relative path with a
        // trailing slash. At API 28 and below it matches the album column against the bare folder
        // name.
        if (Build.VERSION.SDK_INT > 28) {
            folderCol = "relative_path";
            path = com.mbridge.msdk.playercommon.a_2.i(Environment.DIRECTORY_MOVIES, "/Blur Video/");
        }

        // Example: with search "Cat", filterByFolder true and API 30, the selection becomes
        // "(relative_path = ?) AND (TITLE LIKE ?)". The args are the folder path, then "%cat%",
        // because args must follow the order of the placeholders.
        if (vm.searchText.length() > 0) {
            String str = vm.filterByFolder ? FileNameUtil.concat("(", folderCol, " = ?) AND ") : "";
            selection = com.mbridge.msdk.playercommon.a_2.i(str, "(TITLE LIKE ?)");

            if (vm.filterByFolder) {
                selectionArgs.add(path);
            }

            String str2 = vm.searchText;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            String lowerCase = str2.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");

            // The lowercased term is wrapped in % wildcards so it matches anywhere in the title.
            selectionArgs.add("%" + lowerCase + "%");

        } else if (vm.filterByFolder) {
            selection = "(" + folderCol + " = ?)";
            selectionArgs.add(path);
        }

        // With no search text and no folder filter, selection and args stay null and the whole
        // collection is returned.
        if (selection != null) {
            args = (String[]) selectionArgs.toArray(new String[0]);
        }

        // Results are newest first by descending _id. ContentResolver.query may return null, and
        // the caller owns and must close the cursor.
        return vm.getApplication().getContentResolver().query(collection, PROJECTION, selection, args, "_id DESC");
    }

    public MediaProjections(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.deleteSender = new androidx.lifecycle.MutableLiveData();
        this.permissionRequest = new androidx.lifecycle.MutableLiveData();
        // The first query therefore lists only the app folder, with no title filter.
        this.searchText = "";
        this.filterByFolder = true;
    }

    @Override
    public final void onCleared() {
        // Unregisters only if startObserving created an observer; otherwise there is nothing to
        // remove.
        if (this.observer != null) {
            ContentResolver resolver = getApplication().getContentResolver();
            ChangeObserver obs = this.observer;
            Intrinsics.checkNotNull(obs);
            resolver.unregisterContentObserver(obs);
        }
    }

    public final void requestDelete(ArrayList list) {
        // createDeleteRequest exists only from API 30. The system must ask the user to confirm, so
        // the IntentSender is posted to deleteSender for the UI to launch.
        PendingIntent intent = MediaStore.createDeleteRequest(getApplication().getContentResolver(), list);
        Intrinsics.checkNotNullExpressionValue(intent, "createDeleteRequest(...)");
        this.deleteSender.postValue(intent.getIntentSender());
    }

    public final void startObserving() {
        ResultCallback scanJob;
        // The observer is created once; later calls skip registration and only rescan.
        if (this.observer == null) {
            // Watches the external video collection for changes.
            ContentResolver resolver = getApplication().getContentResolver();
            Intrinsics.checkNotNullExpressionValue(resolver, "getContentResolver(...)");
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(videoUri, "EXTERNAL_CONTENT_URI");

            scanJob = new ResultCallback(this, 12);
            Looper mainLooper = Looper.getMainLooper();
            Intrinsics.checkNotNull(mainLooper);

            // A main-looper Handler makes the observer's change callbacks arrive on the main
            // thread.
            Handler handler = new Handler(mainLooper);
            ChangeObserver newObserver = new ChangeObserver(scanJob, handler, 1);
            // Passing true also reports changes to individual item URIs below the collection.
            resolver.registerContentObserver(videoUri, true, newObserver);
            this.observer = newObserver;
        }

        // Every call launches a fresh scan on the background dispatcher, whether or not an
        // observer was just registered.
        ScanVideosJob itemList = new ScanVideosJob(this, null);
        BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, itemList);
    }

    static {
        // The column order here fixes the cursor indices that readers of queryVideos results
        // depend on.
        String[] projection = {"_id", "_size", "duration", MainActivity.DISPLAY_NAME_COLUMN, "artist", "album", "_data"};
        PROJECTION = projection;
    }
}
