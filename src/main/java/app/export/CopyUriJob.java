/*
 * Imports a project package from a content Uri as one coroutine step with no suspension points. It
 * opens the Uri, reads the media duration through VideoInfoBuilder, and hands the stream, the
 * parent of the projects directory, that duration and a FragmentActionHandler to
 * SettingsHolder.unzip. Afterwards it reads the static SettingsHolder.cancelled flag. If the
 * import was not cancelled and succeeded, it runs a blocking database call and syncs the project
 * files with the database. If it was cancelled, it removes the projects created since the job
 * began. The outcome goes back to the caller through the two shared Ref holders, not through the
 * return value.
 */
package app.export;

import android.net.Uri;

import androidx.room.util.DBUtil;

import com.pellania.calrodor.MainActivity;
import com.pellania.db.AppDb;
import com.pellania.fragments.MainFragment;

import java.io.File;
import java.io.InputStream;

import app.blur.MediaFileUtils;
import app.blur.SettingsHolder;
import com.pellania.db.ProjectDao;
import app.calrodor.overlay.FilterOrder;
import app.ui.VideoInfoBuilder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CoroutineScope;

public final class CopyUriJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   /**
    * Shared with the launcher: it receives Unit on success or a Result failure wrapper from
    * createFailure. The job itself always returns Unit, so this is the only place an error
    * surfaces.
    */
   public final ObjectRef callback;
   public final MainFragment fragment;
   public final Uri uri;
   /**
    * Its element is set to the value unzip returns. It keeps its previous value if the stream is
    * null or unzip throws first.
    */
   public final BooleanRef resultHolder;

   public CopyUriJob(ObjectRef callback, MainFragment fragment, Uri uri, BooleanRef resultHolder, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.fragment = fragment;
      this.uri = uri;
      this.resultHolder = resultHolder;
   }

   @Override
   public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
      return ((CopyUriJob)this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Each new instance is handed the same Ref objects, so every invocation writes into the
      // holders the caller is reading.
      return new CopyUriJob(this.callback, this.fragment, this.uri, this.resultHolder, completion);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows if the coroutine was resumed with a failure. With no suspension points, this only
      // checks the initial resume value.
      ResultKt.throwOnFailure($result);
      ObjectRef callback = this.callback;
      MainFragment fragment = this.fragment;
      Uri uri = this.uri;
      BooleanRef resultHolder = this.resultHolder;
      Object result;
      try {
         File projectsDir = MediaFileUtils.getProjectsDir(fragment.getMainActivity());
         InputStream stream = fragment.getMainActivity().getContentResolver().openInputStream(uri);
         // openInputStream can return null. In that case nothing is imported, resultHolder is
         // untouched, and the result is still Unit.
         if (stream != null) {
            try {
               SettingsHolder settingsHolder = new SettingsHolder();
               MainActivity activity = fragment.getMainActivity();
               VideoInfoBuilder videoInfoBuilder = new VideoInfoBuilder();
               videoInfoBuilder.context = activity;
               videoInfoBuilder.uri = uri;
               long duration = videoInfoBuilder.getDuration();
               // Taken one second before the import starts, so projects created during the import
               // are newer than this cutoff when it is passed to deleteOldProjects on cancel.
               long startTime = System.currentTimeMillis() - 1000;
               // Assigns the boolean both to the shared holder and to the local that the branch
               // below tests.
               boolean imported = resultHolder.element = settingsHolder.unzip(stream, projectsDir.getParent(), duration, new FragmentActionHandler(fragment, 11));
               // A static flag read only after unzip returns, so the branch reflects whatever
               // state unzip left it in.
               if (!SettingsHolder.cancelled) {
                  if (imported) {
                     MainActivity activity1 = fragment.getMainActivity();
                     AppDb db = AppDb.getInstance(activity1);
                     ProjectDao dao = db.projectDao();
                     // The database call finishes before syncProjectsWithDb runs, so the sync
                     // works against the updated table.
                     DBUtil.performBlocking(dao.database, false, true, new FilterOrder(24));
                     MediaFileUtils.syncProjectsWithDb(fragment.getMainActivity());
                  }
               } else {
                  MainFragment.deleteOldProjects(fragment, startTime);
               }
            } catch (Throwable e) {
               // Closes the stream and attaches any close exception to e, then rethrows. The outer
               // catch turns the rethrown error into the failure result.
               CloseableKt.closeFinally(stream, e);
               throw e;
            }
            // Reached only on the normal path; the error path closes the stream in closeFinally
            // instead.
            stream.close();
         }
         result = Unit.INSTANCE;
      } catch (Throwable e) {
         // Catches any throwable, including one from getProjectsDir or openInputStream, so errors
         // never propagate out of the coroutine and only show up in callback.
         result = ResultKt.createFailure(e);
      }

      callback.element = result;
      return Unit.INSTANCE;
   }
}
