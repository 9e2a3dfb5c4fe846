/*
 * Builds the video list for a VideoListViewModel as a coroutine body and posts it to the model's
 * videos LiveData. Items are added in a fixed order. First come files in the app's "my_videos"
 * folder, created if missing. Then come rows from the external MediaStore query, and last the
 * internal query, which runs only when externalOnly is false. Entries whose conversion returns
 * null are dropped. invoke makes a fresh copy through create and runs invokeSuspend on it straight
 * away with Unit.
 */
package app.export;

import android.app.Application;
import android.database.Cursor;

import com.pellania.calrodor.MainActivity;

import java.io.File;
import java.util.ArrayList;

import app.blur.MediaFileUtils;
import app.blur.MediaItem2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LoadVideosContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoListViewModel viewModel;

    public LoadVideosContinuation(VideoListViewModel videoListViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = videoListViewModel;
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object obj) {
        LoadVideosContinuation loadVideosContinuationCreateCoroutine = (LoadVideosContinuation) create((CoroutineScope) coroutineScope, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        loadVideosContinuationCreateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadVideosContinuation(this.viewModel, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        VideoListViewModel videoListViewModel = this.viewModel;
        Application application = videoListViewModel.application;
        Intrinsics.checkNotNullParameter(application, "context");
        // getExternalFilesDir returns null when external storage is unavailable, and the app's
        // internal files directory is used instead.
        File externalFilesDir = application.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = application.getFilesDir();
        }
        File file = new File(externalFilesDir, "my_videos");
        if (!file.exists()) {
            file.mkdir();
        }
        // listFiles can still return null, for example if mkdir failed, and the null check then
        // skips the folder scan.
        File[] fileArrListFiles = file.listFiles();
        Application application2 = videoListViewModel.application;
        if (fileArrListFiles != null) {
            java.util.Iterator fileIterator = kotlin.jvm.internal.ArrayIteratorKt.iterator(fileArrListFiles);
            while (fileIterator.hasNext()) {
                File file2 = (File) fileIterator.next();
                int i = MainActivity.iconSizePx;
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                // Files that createVideoInfo cannot turn into an item give null and are left out.
                MediaItem2 videoInfo = MediaFileUtils.createVideoInfo(application2, absolutePath);
                if (videoInfo != null) {
                    arrayList.add(videoInfo);
                }
            }
        }
        // ContentResolver.query may return null, and then the external part is skipped. Each
        // cursor is closed once it has been read through.
        Cursor externalCursor = VideoListViewModel.queryMediaStore(videoListViewModel, videoListViewModel.externalStoreId);
        Unit unit = Unit.INSTANCE;
        if (externalCursor != null) {
            while (externalCursor.moveToNext()) {
                // The external rows pass true as the third argument, and the internal rows at 518
                // pass false.
                MediaItem2 externalItem = MediaItem2.fromCursor(application2, externalCursor, true);
                if (externalItem != null) {
                    arrayList.add(externalItem);
                }
            }
            externalCursor.close();
        }
        if (!videoListViewModel.externalOnly) {
            Cursor internalCursor = VideoListViewModel.queryMediaStore(videoListViewModel, videoListViewModel.internalStoreId);
            if (internalCursor != null) {
                while (internalCursor.moveToNext()) {
                    MediaItem2 internalItem = MediaItem2.fromCursor(application2, internalCursor, false);
                    if (internalItem != null) {
                        arrayList.add(internalItem);
                    }
                }
                internalCursor.close();
            }
        }
        androidx.lifecycle.MutableLiveData liveData = videoListViewModel.videos;
        // videos is not set in the view model's constructor, so it must be assigned before this
        // runs or checkNotNull throws.
        Intrinsics.checkNotNull(liveData);
        // postValue can be called from any thread; observers get the list later on the main
        // thread.
        liveData.postValue(arrayList);
        return unit;
    }
}
