/*
 * Bundles twenty small deferred actions behind one no-argument callback. The constructor fixes a
 * kind and a target, and a() casts the target to the type that kind expects and runs that one
 * action. The actions range from view and audio updates (ruler scrolling, seek positioning, tap
 * dispatch) to building a database helper, enqueuing or cancelling background work, and wiring a
 * navigation controller to its host fragment. Most kinds return the shared value kotlin.Unit.INSTANCE, kind 8
 * returns null, and kinds 3, 6, 7, 9, 10 and 15 to 18 return the object they build or fetch.
 */
package app.editor;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.impl.WorkDatabase;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.VideoPlayerScreen;
import com.pellania.db.AppDb_Impl;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.RulerDecimal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import app.audio.AudioClip;
import app.blur.VideoGestureController;
import overlay.Shape;
import com.pellania.db.ProjectDao;
import app.decode.DecodeTask;
import app.decode.DecodeWorker;
import app.export.RendererTaskAction;
import app.export.VideoFragmentRunnable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several deferred actions on {@code target}, selected by {@code kind}.
 */
public final class PostLayoutAction implements kotlin.jvm.functions.Function0
{
    /**
     * Chooses the branch in a(). The target passed with it must have the type that branch casts
     * to, or a() throws ClassCastException.
     */
    public final int kind;
    /**
     * The constructor stores the reference it is given, so every call to a() acts on that same
     * object and repeats the side effects.
     */
    public final Object target;

    public PostLayoutAction(Object target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    /**
     * Each case casts target on its own and returns or throws at its end, so no case falls through
     * into the next.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                int i = RulerDecimal.DEFAULT_FLAG;
                ((RulerDecimal)target).clampScroll();
                return kotlin.Unit.INSTANCE;
            case 2:
                DecodeWorker worker = (DecodeWorker)target;
                // Posts a DecodeTask of kind 3 to the worker's handler, so the task runs on that
                // handler's thread rather than the caller's.
                worker.mainHandler.post(new DecodeTask(worker, 3));
                return kotlin.Unit.INSTANCE;
            case 7:
                // Returns the target itself unchanged, so a stored value can be handed out through
                // the same callback type.
                return target;
            case 8:
                ((FragmentActivity)target).reportFullyDrawn();
                return null;
            case 10:
                String key2 = (String)target;
                Intrinsics.checkNotNullParameter(key2, "uriPattern");
                // Builds the deep link from the pattern alone; the other two arguments are null.
                androidx.navigation.NavDeepLink navDeepLink = new androidx.navigation.NavDeepLink(key2);
                return navDeepLink;
            case 11:
                final AudioClip audioClip = (AudioClip)target;
                // Turns the direct buffer's byte size into a count by dividing by channels × 2.
                // For example, 8192 bytes with 2 channels gives 2048, which is then added to
                // pendingSeek.
                final int position = audioClip.directBufferSize / (audioClip.channels * 2);
                final Object lock = audioClip.lock;
                // Both writes and the flag reset happen under audioClip.lock, so code holding the
                // same lock never sees busy cleared without the new position.
                synchronized (lock) {
                    // This is a reference comparison. When bufferA is the active buffer the offset
                    // goes to playStart, otherwise to sampleCursor.
                    if (audioClip.activeBuffer == audioClip.bufferA) {
                        audioClip.playStart = audioClip.pendingSeek + position;
                    } else {
                        audioClip.sampleCursor = audioClip.pendingSeek + position;
                    }
                    audioClip.busy = false;
                }
                return kotlin.Unit.INSTANCE;
            case 12:
                VideoGestureController videoGestureController = (VideoGestureController)target;
                // Nothing happens while pressActive is set; the tap is handled only when it is
                // false.
                if (!videoGestureController.pressActive) {
                    float pressX = videoGestureController.pressX;
                    float pressY = videoGestureController.pressY;
                    VideoPlayerScreen videoPlayerScreen = videoGestureController.screen;
                    MainFragment fragment = videoPlayerScreen.getFragment();
                    Shape shape = null;
                    // In edit mode with mode 4, a tap only leaves edit mode and no hit test runs.
                    if (fragment.isInEditMode() && fragment.mode == 4) {
                        videoPlayerScreen.getFragment().exitEditMode();
                    } else {
                        // Hit-tests at the press point. A shape gets onShapeTapped(shape, false),
                        // and an empty spot gets onEmptyTapped with the boxed x and y. Either
                        // callback may be null, in which case it is skipped.
                        shape = videoPlayerScreen.findFragmentAt(pressX, pressY);
                        if (shape != null) {
                            kotlin.jvm.functions.Function2 action = videoPlayerScreen.onGPathSelected;
                            if (action != null) {
                                Object param1 = shape;
                                Boolean param2 = Boolean.FALSE;
                                action.invoke(param1, param2);
                            }
                        } else {
                            kotlin.jvm.functions.Function2 action = videoPlayerScreen.onScreenTapped;
                            if (action != null) {
                                Object param1 = pressX;
                                Object param2 = pressY;
                                action.invoke(param1, param2);
                            }
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 13:
            final MainActivity mainActivity = (MainActivity)target;
            final Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Opens the system app-details screen for this app, addressed by a package: URI built
            // from its own package name.
            intent2.setData(Uri.fromParts("package", mainActivity.getPackageName(), (String)null));
            mainActivity.startActivity(intent2);
            return kotlin.Unit.INSTANCE;
            case 14:
            	((Runnable)target).run();
            	return kotlin.Unit.INSTANCE;
            case 15:
            	try {
            	    // Any exception from call() propagates as the same object, so callers see its
            	    // original type rather than a wrapper.
            	    return ((Callable)target).call();
            	} catch (Exception callError) {
            	    throw sneakyThrow(callError);
            	}
            case 17:
            	AppDb_Impl db2 = (AppDb_Impl)target;
                return new ProjectDao(db2);
            case 19:
            	final ChooseVideoFragment fragment2 = (ChooseVideoFragment)target;
		        // resetEditor (clearState) runs first: it empties the sound files, so the sources applied
		        // after it are none and the engine is released with the lanes' fades and cuts.
		        fragment2.getMainActivity().clearState();
		        int bgColor = EditorViewModel.bgColor;
		        ProjectUtils.setSoundFileSources(fragment2.getMainActivity().getViewModel().soundFiles);
		        ProjectUtils.setReelSources(fragment2.getMainActivity().getViewModel().voiceTrack.sourceFilters,
		                fragment2.getMainActivity().getViewModel().musicTrack.sourceFilters);
		        // The follow-up runnable waits 500 ms on the fragment's view. requireView() throws
		        // if the fragment has no view at this moment.
		        fragment2.requireView().postDelayed(new VideoFragmentRunnable(fragment2, 0), 500L);
		        return kotlin.Unit.INSTANCE;
            default:
                ((RendererTaskAction)target).invoke();
                return kotlin.Unit.INSTANCE;
        }
    }

    // Rethrows a checked exception unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
