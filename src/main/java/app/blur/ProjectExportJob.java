/*
 * Coroutine job that saves the current project from the working folder into its own folder under
 * the projects directory. It clears the static saveChanges flag, removes unused media and the old
 * thumbnail, writes the audio gains file if it is missing, and saves the view-model state. It then
 * empties the target folder and copies the working project into it, reporting progress. A copy
 * that throws sets the shared result to -1. A finished copy gets a new thumbnail, an info file and
 * a new size, and the Project row is updated. A cancelled copy gets neither.
 */
package app.blur;

import android.content.Context;

import app.audio.AudioClip;
import com.pellania.db.Project;
import com.pellania.db.ProjectDao;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.db.AppDb;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ProjectExportJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    /**
     * Set here only to -1, when the copy throws; in every other case it keeps the value the caller
     * gave it.
     */
    public final Ref.IntRef resultRef;

    public ProjectExportJob(MainActivity mainActivity, Ref.IntRef counter, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.resultRef = counter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a new instance made by create and bound to the given continuation.
        return ((ProjectExportJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProjectExportJob(this.activity, this.resultRef, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        long resultSize;
        ResultKt.throwOnFailure(obj);
        EditorViewModel.saveChanges = false;
        MainActivity.cleanUnusedMedia(this.activity);
        Project project = this.activity.getViewModel().currentProject;
        // currentProject must be non-null here and at each later read, or the checks throw.
        Intrinsics.checkNotNull(project);
        if (project.thumbnail != null) {
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // The old thumbnail is deleted from the working folder currProj; the new one is
            // written into the target folder only after a copy succeeds.
            File file = new File(applicationContext.getFilesDir(), "currProj");
            if (!file.exists()) {
                file.mkdirs();
            }
            Project project2 = this.activity.getViewModel().currentProject;
            Intrinsics.checkNotNull(project2);
            String string = project2.thumbnail;
            Intrinsics.checkNotNull(string);
            new File(file, string).delete();
        }
        Context applicationContext2 = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
        // The gains file is written only when it is absent and the voice track has a source clip;
        // write errors are printed and the save goes on.
        if (!MediaFileUtils.getAudioGainsFile(applicationContext2).exists()) {
            EditorViewModel viewModel = this.activity.getViewModel();
            File audioGainsFile = MediaFileUtils.getAudioGainsFile(viewModel.getContext());
            AudioClip audioClip = viewModel.voiceTrack.sourceInfo;
            if (audioClip != null) {
                String channelOffsetsText = audioClip.channelOffsetsText();
                try (FileOutputStream fileOutputStream = new FileOutputStream(audioGainsFile)) {
                    byte[] bytes = channelOffsetsText.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    fileOutputStream.write(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.activity.getViewModel().saveState();
        Context applicationContext3 = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext3, "getApplicationContext(...)");
        File projectDir = MediaFileUtils.getProjectDir(applicationContext3);
        Context applicationContext4 = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext4, "getApplicationContext(...)");
        File projectsDir = MediaFileUtils.getProjectsDir(applicationContext4);
        Project project3 = this.activity.getViewModel().currentProject;
        Intrinsics.checkNotNull(project3);
        String string2 = project3.path;
        Intrinsics.checkNotNull(string2);
        // The target folder is projectsDir plus the project's path, and deleteContents is applied
        // to it before the copy starts.
        File file2 = new File(projectsDir, string2);
        MediaFileUtils.deleteContents(file2);
        SettingsHolder settingsHolder = new SettingsHolder();
        MainActivity mainActivity = this.activity;
        ActivityCallback activityCallback = new ActivityCallback(mainActivity, 10);
        try {
            String absolutePath = projectDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            // scannedBytes is zeroed before scanSize and read back as totalBytes before the copy,
            // so the total holds only what scanSize found for this folder.
            settingsHolder.scannedBytes = 0;
            settingsHolder.scanSize(absolutePath);
            settingsHolder.totalBytes = settingsHolder.scannedBytes;
            settingsHolder.progressListener = activityCallback;
            settingsHolder.copyRecursive(projectDir, file2);
            // resultSize holds the outcome: -1 if the static cancelled flag is set after copying,
            // -2 if anything threw, and otherwise the bytes written.
            resultSize = SettingsHolder.cancelled ? -1L : settingsHolder.bytesWritten;
        } catch (Exception e2) {
            e2.printStackTrace();
            resultSize = -2;
        }
        // A cancel (-1) matches neither branch, so no post-copy work runs and resultRef is left
        // unchanged. For example, 5242880 bytes written takes the success branch.
        if (resultSize == -2) {
            this.resultRef.element = -1;
        } else if (resultSize >= 0) {
            MainActivity.cleanUnusedMedia(this.activity);
            // The current time in milliseconds goes into the thumbnail name, so each save makes a
            // new file name.
            String thumbnailName = "t" + System.currentTimeMillis() + ".webp";
            File file3 = new File(file2, thumbnailName);
            MainActivity.saveSquareThumbnail(this.activity, file3);
            String formatFileSize = MediaFileUtils.formatFileSize(resultSize);
            Project project4 = this.activity.getViewModel().currentProject;
            Intrinsics.checkNotNull(project4);
            String string3 = project4.title;
            Intrinsics.checkNotNull(string3);
            Project project5 = this.activity.getViewModel().currentProject;
            Intrinsics.checkNotNull(project5);
            // writeInfoFile receives the title, which must be non-null, along with the path, the
            // formatted size and the new thumbnail name.
            MainActivity.writeInfoFile(file2, string3, project5.path, formatFileSize, thumbnailName);
            String formatFileSize2 = MediaFileUtils.formatFileSize(resultSize);
            Project project6 = this.activity.getViewModel().currentProject;
            Intrinsics.checkNotNull(project6);
            // The in-memory project takes the new thumbnail name and size before dao.update, so
            // the view model and the stored row match.
            project6.thumbnail = thumbnailName;
            Project project7 = this.activity.getViewModel().currentProject;
            Intrinsics.checkNotNull(project7);
            project7.size = formatFileSize2;
            MainActivity mainActivity2 = this.activity;
            // Rebuild the database when it is missing or no longer open
            AppDb appDb2 = AppDb.getInstance(mainActivity2);
            ProjectDao dao = appDb2.projectDao();
            Project project8 = this.activity.getViewModel().currentProject;
            Intrinsics.checkNotNull(project8);
            dao.getClass();
            dao.update(project8);
        }
        return Unit.INSTANCE;
    }
}
