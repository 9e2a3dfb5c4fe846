/*
 * Builds a list of videos on a coroutine and posts it to the view model's mediaList. Files in the
 * app's private my_videos folder come first, then rows from the first media query, then rows from
 * the second unless skipSecondQuery is set. A video found by more than one source appears once per
 * source. invoke creates a fresh job and runs the body straight away, so the work happens on
 * whichever dispatcher the caller launched it on.
 */
package app.export;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.pellania.calrodor.MainActivity;

import java.io.File;
import java.util.ArrayList;

import app.blur.MediaFileUtils;
import app.blur.MediaItem2;
import java.util.Iterator;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ScanVideosJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaProjections viewModel;

    public ScanVideosJob(MediaProjections mediaProjections, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mediaProjections;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // create makes a new instance bound to the given continuation; the body then runs
        // synchronously with Unit as input and never suspends.
        ScanVideosJob f = (ScanVideosJob) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        f.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScanVideosJob(viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArrayList list = new ArrayList<>();
        String[] projection = MediaProjections.PROJECTION;
        MediaProjections viewModel = this.viewModel;
        Context context = viewModel.getApplication();
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        File baseDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
        // Videos saved by the app itself live in a private "my_videos" folder.
        File videosDir = new File(baseDir, "my_videos");
        if (!videosDir.exists()) {
            // mkdir's result is ignored; if the folder cannot be made, listFiles returns null and
            // the folder is skipped.
            videosDir.mkdir();
        }
        File[] files = videosDir.listFiles();
        if (files != null) {
            Iterator iterator = ArrayIteratorKt.iterator(files);
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                int iconSizePx = MainActivity.iconSizePx;
                Application application = viewModel.getApplication();
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                // Files for which createVideoInfo returns null are left out.
                MediaItem2 item = MediaFileUtils.createVideoInfo(application, absolutePath);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        Cursor cursor = MediaProjections.queryVideos(viewModel, 1);
        while (true) {
            // A null cursor from queryVideos makes checkNotNull throw, which ends the job.
            Intrinsics.checkNotNull(cursor);
            if (!cursor.moveToNext()) {
                break;
            }
            // fromCursor gets true for the first query and false for the second; rows that give
            // null are left out.
            MediaItem2 item = MediaItem2.fromCursor(viewModel.getApplication(), cursor, true);
            if (item != null) {
                list.add(item);
            }
        }
        // Each cursor is closed once its rows have been read.
        cursor.close();
        if (!viewModel.skipSecondQuery) {
            Cursor cursor2 = MediaProjections.queryVideos(viewModel, 2);
            while (true) {
                Intrinsics.checkNotNull(cursor2);
                if (!cursor2.moveToNext()) {
                    break;
                }
                MediaItem2 item = MediaItem2.fromCursor(viewModel.getApplication(), cursor2, false);
                if (item != null) {
                    list.add(item);
                }
            }
            cursor2.close();
        }
        androidx.lifecycle.MutableLiveData videos = viewModel.mediaList;
        Intrinsics.checkNotNull(videos);
        // postValue may be called from a background thread; observers get the list later on the
        // main thread.
        videos.postValue(list);
        return Unit.INSTANCE;
    }
}
