/*
 * Replaces the editor's working project folder with a copy of a chosen project folder, then
 * reloads the editor state from the copied session file. It runs as a coroutine body: the folder
 * is emptied, the copy reports progress through a ProjectsUpdateHandler in mode 4, and the copy's
 * return code is turned into a status in the shared resultHolder. On a successful copy, the view
 * model's loaded media is cleared before the session Bundle is restored. Thumbnail entries whose
 * files no longer exist are then blanked.
 */
package app.export;

import android.os.Bundle;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MyProjectsFragment;

import java.io.File;
import java.util.Iterator;

import app.blur.BlurFrameRenderer;
import app.blur.MediaFileUtils;
import app.blur.SettingsHolder;
import app.blur.ThumbnailSegment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class CopyProjectJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;
    public final MyProjectsFragment fragment;
    /**
     * Shared with the caller, which reads it after the job ends: -1 when the copy returned -2, -2
     * when it returned -1, and untouched for a success or any other negative code.
     */
    public final Ref.IntRef resultHolder;

    public CopyProjectJob(String str, MyProjectsFragment myProjectsFragment, Ref.IntRef intRef, Continuation continuation) {
        super(2, continuation);
        this.path = str;
        this.fragment = myProjectsFragment;
        this.resultHolder = intRef;
    }

    /**
     * Builds a fresh job for the given continuation and runs its body straight away on the calling
     * thread, returning Unit whatever the body produced.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        CopyProjectJob copyProjectJob = (CopyProjectJob) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        copyProjectJob.invokeSuspend(unit);
        return unit;
    }

    /**
     * Copies the captured path, fragment and result holder into a new instance tied to the given
     * continuation, so each run has its own continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MyProjectsFragment myProjectsFragment = this.fragment;
        Ref.IntRef intRef = this.resultHolder;
        return new CopyProjectJob(this.path, myProjectsFragment, intRef, continuation);
    }

    /**
     * Performs the whole copy and reload without suspending, and always returns Unit.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        File fileFrom = new File(this.path);
        MyProjectsFragment myProjectsFragment2 = this.fragment;
        File fileProjectDir = MediaFileUtils.getProjectDir(myProjectsFragment2.getMainActivity());
        // The target folder is emptied before the copy starts, so a failed copy still leaves it
        // empty.
        MediaFileUtils.deleteContents(fileProjectDir);
        // Progress goes to ProjectsUpdateHandler mode 4, which posts each Integer value to the
        // view model's selectedTrack.
        long copyResult = new SettingsHolder().copyWithProgress(fileFrom, fileProjectDir, new ProjectsUpdateHandler(myProjectsFragment2, 4));
        Ref.IntRef intRef3 = this.resultHolder;
        // The two failure codes are swapped on the way out: a return of -2 is stored as -1, and -1
        // is stored as -2.
        if (copyResult == -2L) {
            intRef3.element = -1;
        } else if (copyResult == -1L) {
            intRef3.element = -2;
        } else if (copyResult >= 0L) {
            // Thumbnails are cleared only when subjectState is set, and the clear runs under
            // BlurFrameRenderer.drawLock so it cannot overlap code that holds the same lock.
            if (myProjectsFragment2.getMainActivity().getViewModel().subjectState != null) {
                EditorViewModel viewModel = myProjectsFragment2.getMainActivity().getViewModel();
                synchronized (BlurFrameRenderer.drawLock) {
                    viewModel.vidThumbnails.clear();
                }
            }
            // Loaded voice and music tracks are released before the restore, so restoreState
            // starts without a previously loaded track.
            if (myProjectsFragment2.getMainActivity().getViewModel().voiceTrack.isLoaded()) {
                myProjectsFragment2.getMainActivity().getViewModel().voiceTrack.release();
            }
            if (myProjectsFragment2.getMainActivity().getViewModel().musicTrack.isLoaded()) {
                myProjectsFragment2.getMainActivity().getViewModel().musicTrack.release();
            }
            // The video path and sound files are reset even when no session file is found, leaving
            // an empty editor in that case.
            myProjectsFragment2.getMainActivity().getViewModel().videoPath = null;
            myProjectsFragment2.getMainActivity().getViewModel().soundFiles.clear();
            // A null Bundle, meaning no readable session file, skips the restore and the thumbnail
            // check.
            Bundle bundle = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(myProjectsFragment2.getMainActivity()));
            if (bundle != null) {
                myProjectsFragment2.getMainActivity().getViewModel().restoreState(bundle);
                // Cleared right after the restore, so the freshly loaded state is not flagged as
                // having unsaved changes.
                EditorViewModel.saveChanges = false;
                // The cursor, the marker and the thumbnail check are handled only when the restore
                // left the voice track loaded.
                if (myProjectsFragment2.getMainActivity().getViewModel().voiceTrack.isLoaded()) {
                    myProjectsFragment2.getMainActivity().getViewModel().voiceTrack.cursorPosition = 0;
                    EditorViewModel.markerPos = 0.0F;
                    myProjectsFragment2.getMainActivity();
                    Iterator it = myProjectsFragment2.getMainActivity().getViewModel().vidThumbnails.iterator();
                    Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                    while (it.hasNext()) {
                        Object next = it.next();
                        Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                        ThumbnailSegment thumbnailSegment = (ThumbnailSegment) next;
                        String filePath;
                        // Strip the "file://" scheme before checking the file on disk
                        if (kotlin.text.StringsKt.startsWith(thumbnailSegment.path, "file://", false)) {
                            filePath = thumbnailSegment.path.substring(7);
                            Intrinsics.checkNotNullExpressionValue(filePath, "substring(...)");
                        } else {
                            filePath = thumbnailSegment.path;
                        }
                        // A segment whose file is missing keeps its entry but has its path set to
                        // an empty string.
                        if (!new File(filePath).exists()) {
                            thumbnailSegment.path = "";
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
