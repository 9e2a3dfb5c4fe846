package app.export;

import android.app.Application;
import android.database.Cursor;

import com.pellania.calrodor.MainActivity;

import java.io.File;
import java.util.ArrayList;

import app.blur.MediaFileUtils;
import app.blur.MediaItem2;
import app.media.SoundFileParser;
import F3.n_2;
import L3.f_2;
import T3.p_2;
import J3.d_2;
import e4.w_2;
import a.a_2;

public final class LoadVideosContinuation extends f_2 implements p_2 {
    public final VideoListViewModel viewModel;

    public LoadVideosContinuation(VideoListViewModel videoListViewModel, d_2 continuation) {
        super(2, continuation);
        this.viewModel = videoListViewModel;
    }

    @Override // T3.p_2
    public final Object h(Object coroutineScope, Object obj) {
        LoadVideosContinuation loadVideosContinuationCreateCoroutine = (LoadVideosContinuation) i((d_2) obj, (w_2) coroutineScope);
        n_2 unit = n_2.a;
        loadVideosContinuationCreateCoroutine.m(unit);
        return unit;
    }

    @Override // L3.f_2
    public final d_2 i(d_2 continuation, Object obj) {
        return new LoadVideosContinuation(this.viewModel, continuation);
    }

    @Override // L3.f_2
    public final Object m(Object obj) {
        a_2.T(obj);
        ArrayList arrayList = new ArrayList();
        VideoListViewModel videoListViewModel = this.viewModel;
        Application application = videoListViewModel.application;
        U3.i.e(application, "context");
        File externalFilesDir = application.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = application.getFilesDir();
        }
        File file = new File(externalFilesDir, "my_videos");
        if (!file.exists()) {
            file.mkdir();
        }
        File[] fileArrListFiles = file.listFiles();
        Application application2 = videoListViewModel.application;
        if (fileArrListFiles != null) {
            G3.b_2 fileIterator = U3.s_2.e(fileArrListFiles);
            while (fileIterator.hasNext()) {
                File file2 = (File) fileIterator.next();
                int i = MainActivity.iconSizePx;
                String absolutePath = file2.getAbsolutePath();
                U3.i.d(absolutePath, "getAbsolutePath(...)");
                MediaItem2 videoInfo = MediaFileUtils.createVideoInfo(application2, absolutePath);
                if (videoInfo != null) {
                    arrayList.add(videoInfo);
                }
            }
        }
        Cursor externalCursor = VideoListViewModel.queryMediaStore(videoListViewModel, videoListViewModel.externalStoreId);
        n_2 unit = n_2.a;
        if (externalCursor != null) {
            while (externalCursor.moveToNext()) {
                MediaItem2 externalItem = SoundFileParser.fromCursor(application2, externalCursor, true);
                if (externalItem != null) {
                    arrayList.add(externalItem);
                }
            }
            if (!videoListViewModel.externalOnly) {
                Cursor internalCursor = VideoListViewModel.queryMediaStore(videoListViewModel, videoListViewModel.internalStoreId);
                if (internalCursor == null) {
                    return unit;
                }
                while (internalCursor.moveToNext()) {
                    MediaItem2 internalItem = SoundFileParser.fromCursor(application2, internalCursor, false);
                    if (internalItem != null) {
                        arrayList.add(internalItem);
                    }
                }
            }
            androidx.lifecycle.I_2 liveData = videoListViewModel.videos;
            U3.i.b(liveData);
            liveData.i(arrayList);
            return unit;
        }
        return unit;
    }
}
