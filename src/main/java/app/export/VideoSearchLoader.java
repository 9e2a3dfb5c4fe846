/*
 * Loads projects from the app database for VideoSearchViewModel and posts them to its videos
 * LiveData. An empty query gives all projects; otherwise the result comes from the DAO's search.
 * The body runs synchronously inside invoke, so it executes on the dispatcher chosen by whoever
 * launches it.
 */
package app.export;

import android.app.Application;

import com.pellania.db.AppDb;

import java.util.List;

import app.calrodor.overlay.FilterOrder;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import com.pellania.db.ProjectDao;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.room.util.DBUtil;
import util.FileNameUtil;

public final class VideoSearchLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoSearchViewModel viewModel;

    public VideoSearchLoader(VideoSearchViewModel videoSearchViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = videoSearchViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        VideoSearchLoader f = (VideoSearchLoader) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        f.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoSearchLoader(viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Application application = viewModel.getApplication();
        // (Re)build the database when it was never built or is no longer open.
        AppDb db = AppDb.getInstance(application);
        ProjectDao dao = db.projectDao();
        List list;
        // An empty query runs the all-projects query as a blocking read through DBUtil.
        if (viewModel.query.length() == 0) {
            FilterOrder allQuery = new FilterOrder(23);
            list = (List) DBUtil.performBlocking(dao.database, true, false, allQuery);
        } else {
            // The query is wrapped as %query%, the SQL LIKE pattern for a match anywhere in the
            // text; for "cat" the argument is "%cat%".
            String query = FileNameUtil.concat("%", viewModel.query, "%");
            list = dao.search(query);
        }
        androidx.lifecycle.MutableLiveData videos = viewModel.videos;
        // videos must be set before this runs, or checkNotNull throws; postValue allows posting
        // from this background thread.
        Intrinsics.checkNotNull(videos);
        videos.postValue(list);
        return Unit.INSTANCE;
    }
}
