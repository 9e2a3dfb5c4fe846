/*
 * Bundles twenty small deferred actions behind one no-argument callback. The constructor fixes a
 * kind and a target, and a() casts the target to the type that kind expects and runs that one
 * action. The actions range from view and audio updates (ruler scrolling, seek positioning, tap
 * dispatch) to building a database helper, enqueuing or cancelling background work, and wiring a
 * navigation controller to its host fragment. Most kinds return the shared value F3.n_2.a, kind 8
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
import androidx.fragment.app.I_2;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.Z_2;
import androidx.lifecycle.k0_2;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.va;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.VideoPlayerScreen;
import com.pellania.db.AppDb_Impl;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.RulerDecimal;

import j0.M_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import w0.E_2;
import w0.L_2;

import app.audio.AudioClip;
import app.blur.VideoGestureController;
import app.calrodor.overlay.Shape;
import app.dao.ProjectDao;
import app.decode.DecodeTask;
import app.decode.DecodeWorker;
import app.export.RendererTaskAction;
import app.export.VideoFragmentRunnable;

/**
 * Runs one of several deferred actions on {@code target}, selected by {@code kind}.
 */
public final class PostLayoutAction implements T3.a_2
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
    public final Object a() {
        switch (kind) {
            case 0:
                int i = RulerDecimal.DEFAULT_FLAG;
                ((RulerDecimal)target).clampScroll();
                return F3.n_2.a;
            case 1:
                D0.g_2 owner = (D0.g_2)target;
                owner.getLifecycle().a(new D0.b_2(owner));
                return F3.n_2.a;
            case 2:
                DecodeWorker worker = (DecodeWorker)target;
                // Posts a DecodeTask of kind 3 to the worker's handler, so the task runs on that
                // handler's thread rather than the caller's.
                worker.handler.post(new DecodeTask(worker, 3));
                return F3.n_2.a;
            case 3:
                SQLiteOpenHelper helper;
                int sdkInt = Build.VERSION.SDK_INT;
                H0.h_2 config = (H0.h_2)target;
                // Both conditions matter. Below API 23, or when config.f is false, config.c goes
                // to the helper unchanged. Otherwise it becomes an absolute path under the
                // no-backup files directory, which the platform leaves out of automatic backup. A
                // null config.c always takes the else branch.
                if (sdkInt >= 23 && config.c != null && config.f) {
                    Context dbContext = config.b;
                    U3.i.e(dbContext, "context");
                    File file = dbContext.getNoBackupFilesDir();
                    U3.i.d(file, "getNoBackupFilesDir(...)");
                    String path = new File(file, config.c)
                            .getAbsolutePath();
                    // Both branches build a fresh Q0.j_2 with argument 10 and pass the same
                    // callback and flag. They differ only in the name argument.
                    Q0.j_2 refHolder = new Q0.j_2(10);
                    G0.c_2 callback = config.d;
                    boolean allowDataLoss = config.g;
                    Context context2 = config.b;
                    helper = new H0.g_2(context2, path, refHolder, callback, allowDataLoss);
                } else {
                    Context baseContext = config.b;
                    Q0.j_2 refHolder = new Q0.j_2(10);
                    G0.c_2 callback = config.d;
                    boolean allowDataLoss = config.g;
                    helper = new H0.g_2(baseContext, config.c, refHolder, callback, allowDataLoss);
                }
                // This runs after either branch, so config.i_2 applies whichever helper was built.
                helper.setWriteAheadLoggingEnabled(config.i_2);
                return helper;
            case 4:
                S0.p_2 continuation = (S0.p_2)target;
                String workTag = b1.a_2.a_5;
                // Copies the continuation's ids into a separate set for the check. Any id that
                // also appears in the set returned by S0.p_2.G is treated as a cycle.
                HashSet set = new HashSet();
                set.addAll(continuation.i_2);
                HashSet prerequisites = S0.p_2.G(continuation);
                boolean hasCycle = false;
                Iterator iterator = set.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        set.removeAll(continuation.i_2);
                        break;
                    }
                    // Stops at the first shared id. For example, ids {a, b} checked against {b, c}
                    // find b and end in the exception below.
                    if (prerequisites.contains((String)iterator.next())) {
                        hasCycle = true;
                        break;
                    }
                }
                if (hasCycle) {
                    StringBuilder sb = new StringBuilder("WorkContinuation has cycles (");
                    sb.append(continuation);
                    sb.append(")");
                    throw new IllegalStateException(sb.toString());
                }
                S0.s_2 workManager = continuation.e;
                WorkDatabase workDatabase = workManager.e;
                R0.a_2 configuration = workManager.d;
                // The c() call before the try and the r() call in finally bracket the enqueue. r()
                // runs even if com.bumptech.glide.d_2.a or b1.a_2.a throws, and v() is reached
                // only when both return normally.
                workDatabase.c();
                boolean needsScheduling;
                try {
                    com.bumptech.glide.d_2.a(workDatabase, configuration, continuation);
                    needsScheduling = b1.a_2.a(continuation);
                    workDatabase.v();
                } finally {
                    workDatabase.r();
                }
                // Scheduling runs after r(), outside the bracket, and only when b1.a_2.a returned
                // true.
                if (needsScheduling) {
                    S0.j_2.b(configuration, workDatabase, workManager.g);
                }
                return F3.n_2.a;
            case 5:
                int jobIndex = 0;
                int sdk = Build.VERSION.SDK_INT;
                S0.s_2 manager = (S0.s_2)target;
                // Below API 23 the job cleanup is skipped, and only the statement step and
                // S0.j_2.b run.
                if (sdk >= 23) {
                    manager.getClass();
                    String jobTag = V0.d_2.h;
                    Context appContext = manager.c;
                    // From API 34, cancelAll() on V0.a_2.b(appContext) runs before the per-job
                    // loop. The loop then handles whatever V0.d_2.f still returns.
                    if (sdk >= 34) {
                        V0.a_2.b(appContext).cancelAll();
                    }
                    JobScheduler jobScheduler = (JobScheduler)appContext.getSystemService("jobscheduler");
                    ArrayList jobs = V0.d_2.f(appContext, jobScheduler);
                    // A null or empty list skips the loop. Otherwise V0.d_2.a receives each job's
                    // id in list order.
                    if (jobs != null && !jobs.isEmpty()) {
                        int jobCount = jobs.size();
                        while (jobIndex < jobCount) {
                            Object job = jobs.get(jobIndex);
                            jobIndex++;
                            V0.d_2.a(jobScheduler, ((JobInfo)job).getId());
                        }
                    }
                }

                WorkDatabase workDatabase2 = manager.e;
                a1.t_2 workSpecDao = workDatabase2.C();
                E_2 database = workSpecDao.a_5;
                // The statement is taken from statementPool and handed back in the outer finally,
                // so it returns to the pool even when c(), statement.c() or v() throws. The inner
                // finally pairs database.r() with database.c().
                database.b();
                L_2 statementPool = workSpecDao.m;
                H0.j_2 statement = statementPool.a();
                try {
                    database.c();
                    try {
                        statement.c();
                        database.v();
                    } finally {
                        database.r();
                    }
                } finally {
                    statementPool.d(statement);
                }
                // Runs after the statement step, using the same d and g from the manager as kind 4
                // does.
                S0.j_2.b(manager.d, workDatabase2, manager.g);
                return F3.n_2.a;
            case 6:
                return Z_2.f((k0_2)target);
            case 7:
                // Returns the target itself unchanged, so a stored value can be handed out through
                // the same callback type.
                return target;
            case 8:
                ((I_2)target).reportFullyDrawn();
                return null;
            case 9:
                NavHostFragment navHostFragment = (NavHostFragment)target;
                Context context = navHostFragment.getContext();
                if (context == null) {
                    throw new IllegalStateException("NavController cannot be created before the fragment is attached");
                }
                j0.z_2 navController = new j0.z_2(context);
                m0.g_2 binder = navController.b;
                binder.getClass();

                // Rebinds only when the host differs from binder.m. The same observer binder.q is
                // passed to the previous owner's lifecycle through b(), if there is an owner, and
                // then to the host lifecycle through a().
                if (!navHostFragment.equals(binder.m)) {
                    androidx.lifecycle.z_2 previousOwner = binder.m;
                    E0.a_2 observer = binder.q;
                    if (previousOwner != null) {
                        androidx.lifecycle.q_2 lifecycle = previousOwner.getLifecycle();
                        if (lifecycle != null) {
                            lifecycle.b(observer);
                        }
                    }
                    binder.m = navHostFragment;
                    navHostFragment.getLifecycle().a(observer);
                }
                ViewModelStore viewModelStore = navHostFragment.getViewModelStore();
                U3.i.d(viewModelStore, "<get-viewModelStore>(...)");
                // The store may change only while binder.f is empty. Once binder.f holds entries,
                // a different store throws, while the same store passes with no change.
                if (!U3.i.a(binder.n, com.bumptech.glide.d_2.l(viewModelStore))) {
                    if (!binder.f.isEmpty()) {
                        throw new IllegalStateException("ViewModelStore should be set before setGraph call");
                    }
                    binder.n = com.bumptech.glide.d_2.l(viewModelStore);
                }
                Context requireContext2 = navHostFragment.requireContext();
                U3.i.d(requireContext2, "requireContext(...)");
                FragmentManager childFragmentManager = navHostFragment.getChildFragmentManager();
                U3.i.d(childFragmentManager, "getChildFragmentManager(...)");
                // Registers two navigators on binder.r, both built on the host's child fragment
                // manager: an l0.d_2, and an l0.h_2 bound to a container id.
                l0.d_2 dialogNavigator = new l0.d_2(requireContext2, childFragmentManager);
                M_2 navigatorProvider = binder.r;
                navigatorProvider.a(dialogNavigator);
                Context requireContext3 = navHostFragment.requireContext();
                U3.i.d(requireContext3, "requireContext(...)");
                FragmentManager childFragmentManager2 = navHostFragment.getChildFragmentManager();
                U3.i.d(childFragmentManager2, "getChildFragmentManager(...)");
                int id = navHostFragment.getId();
                // A host id of 0 or -1 is treated as unset and replaced by a fixed resource id.
                // Any other id is used as it is.
                int id2 = (id == 0 || id == -1) ? 2131362628 : id;
                navigatorProvider.a(new l0.h_2(requireContext3, childFragmentManager2, id2));
                Bundle savedState = navHostFragment.getSavedStateRegistry()
                        .a("android-support-nav:fragment:navControllerState");
                // The registry returns null when nothing was saved under this key, and then this
                // whole restore block is skipped.
                if (savedState != null) {
                    // Setting the class loader first lets the nested bundles read below unparcel
                    // with the app's classes.
                    savedState.setClassLoader(context.getClassLoader());

                    Bundle navigatorState;
                    if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                        navigatorState =
                                savedState.getBundle("android-support-nav:controller:navigatorState");
                        if (navigatorState == null) {
                            a.a_2.y("android-support-nav:controller:navigatorState");
                            throw null;
                        }
                    } else {
                        navigatorState = null;
                    }
                    binder.d = navigatorState;
                    binder.e = savedState.containsKey("android-support-nav:controller:backStack")
                            ? (Bundle[]) R0.I_2.s(savedState, "android-support-nav:controller:backStack")
                                    .toArray(new Bundle[0])
                            : null;
                    LinkedHashMap backStackStates = binder.l;
                    // Cleared before refilling, so states from an earlier restore do not remain.
                    backStackStates.clear();
                    // Ids are restored only when both keys exist. The two lists are read in
                    // parallel by index, so the string list must be at least as long as the int
                    // array.
                    if (savedState.containsKey("android-support-nav:controller:backStackDestIds") &&
                            savedState.containsKey("android-support-nav:controller:backStackIds")) {

                        int[] destIds =
                                savedState.getIntArray("android-support-nav:controller:backStackDestIds");
                        if (destIds == null) {
                            a.a_2.y("android-support-nav:controller:backStackDestIds");
                            throw null;
                        }
                        List stringArrayList =
                                savedState.getStringArrayList("android-support-nav:controller:backStackIds");
                        if (stringArrayList == null) {
                            a.a_2.y("android-support-nav:controller:backStackIds");
                            throw null;
                        }
                        int n = 0;
                        for (int destId : destIds) {
                            int n2 = n + 1;
                            Integer value2 = destId;
                            String backStackId;
                            // An empty string marks an entry with no id and is stored as null. For
                            // example, destIds [5, 7] with ids ["x", ""] put 5→"x" and 7→null into
                            // binder.k.
                            if (!U3.i.a(stringArrayList.get(n), "")) {
                                backStackId = (String)stringArrayList.get(n);
                            } else {
                                backStackId = null;
                            }
                            binder.k.put(value2, backStackId);
                            n = n2;
                        }
                    }
                    if (savedState.containsKey("android-support-nav:controller:backStackStates")) {

                        ArrayList<String> stringArrayList2 =
                                savedState.getStringArrayList("android-support-nav:controller:backStackStates");
                        if (stringArrayList2 == null) {
                            a.a_2.y("android-support-nav:controller:backStackStates");
                            throw null;
                        }
                        for (String string : stringArrayList2) {
                            String stateKey = "android-support-nav:controller:backStackStates:" + string;
                            U3.i.e(stateKey, "key");
                            // Listed names without their own prefixed key are skipped. Each one
                            // that is found becomes a G3.i of j0.j_2 entries in bundle order,
                            // stored under the bare name.
                            if (savedState.containsKey(stateKey)) {
                                ArrayList stateBundles =
                                        R0.I_2.s(savedState, "android-support-nav:controller:backStackStates:" + string);
                                G3.i entries = new G3.i(stateBundles.size());
                                for (Object item2 : stateBundles) {
                                    Bundle input = (Bundle)item2;
                                    entries.addLast(new j0.j_2(input));
                                }
                                backStackStates.put(string, entries);
                            }
                        }
                    }
                    boolean deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false);
                    Boolean handled;
                    // Reading the key with both defaults separates a missing key from a stored
                    // false. A missing key gives false then true, so handled is null. A stored
                    // false gives false twice, and a stored true gives true. Null then maps to
                    // false, so navController.e ends up as the stored value or false.
                    if (!deepLinkHandled
                            && savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                        handled = null;
                    } else {
                        handled = deepLinkHandled;
                    }
                    navController.e = handled != null ? handled : false;
                }
                navHostFragment.getSavedStateRegistry().c("android-support-nav:fragment:navControllerState",
                        new androidx.fragment.app.E_2(navController, 4));

                BaseBundle graphState =
                        navHostFragment.getSavedStateRegistry().a("android-support-nav:fragment:graphId");
                if (graphState != null) {
                    // A graph id restored from saved state overwrites navHostFragment.d before the
                    // check below.
                    navHostFragment.d = graphState.getInt("android-support-nav:fragment:graphId");
                }
                navHostFragment.getSavedStateRegistry().c("android-support-nav:fragment:graphId",
                        new androidx.fragment.app.E_2(navHostFragment, 5));
                int graphId = navHostFragment.d;
                F3.k_2 navInflater = navController.h;
                // A nonzero d wins and sets the graph with null start arguments. Only when d is 0
                // are the fragment arguments consulted, and then their start-destination bundle is
                // passed along. With no arguments, or an argument graph id of 0, no graph is set.
                if (graphId != 0) {
                    binder.q(((j0.A_2)navInflater.getValue()).b(graphId), null);
                } else {
                    int argGraphId = 0;
                    Bundle arguments = navHostFragment.getArguments();
                    if (arguments != null) {
                        argGraphId = arguments.getInt("android-support-nav:fragment:graphId");
                    }
                    Bundle startArgs = (arguments != null) ? arguments.getBundle("android-support-nav:fragment:startDestinationArgs") : null;
                    if (argGraphId != 0) {
                        binder.q(((j0.A_2)navInflater.getValue()).b(argGraphId), startArgs);
                    }
                }
                return navController;
            case 10:
                String key2 = (String)target;
                U3.i.e(key2, "uriPattern");
                // Builds the deep link from the pattern alone; the other two arguments are null.
                j0.t_2 navDeepLink = new j0.t_2(key2, (String)null, (String)null);
                return navDeepLink;
            case 11:
                final AudioClip audioClip = (AudioClip)target;
                // Turns the direct buffer's byte size into a count by dividing by channels × 2.
                // For example, 8192 bytes with 2 channels gives 2048, which is then added to
                // pendingSeek.
                final int position = audioClip.directBufferSize / (audioClip.channels * 2);
                final Object lock = audioClip.lock;
                // Both writes and the flag reset happen under audioClip.lock, so code holding the
                // same lock never sees seekPending cleared without the new position.
                synchronized (lock) {
                    // This is a reference comparison. When bufferA is the active buffer the offset
                    // goes to playStart, otherwise to sampleCursor.
                    if (audioClip.activeBuffer == audioClip.bufferA) {
                        audioClip.playStart = audioClip.pendingSeek + position;
                    } else {
                        audioClip.sampleCursor = audioClip.pendingSeek + position;
                    }
                    audioClip.seekPending = false;
                }
                return F3.n_2.a;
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
                        shape = videoPlayerScreen.shapeAt(pressX, pressY);
                        if (shape != null) {
                            T3.p_2 action = videoPlayerScreen.onShapeTapped;
                            if (action != null) {
                                Object param1 = shape;
                                Boolean param2 = Boolean.FALSE;
                                action.h(param1, param2);
                            }
                        } else {
                            T3.p_2 action = videoPlayerScreen.onEmptyTapped;
                            if (action != null) {
                                Object param1 = pressX;
                                Object param2 = pressY;
                                action.h(param1, param2);
                            }
                        }
                    }
                }
                return F3.n_2.a;
            case 13:
            final MainActivity mainActivity = (MainActivity)((va)target).c;
            final Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Opens the system app-details screen for this app, addressed by a package: URI built
            // from its own package name.
            intent2.setData(Uri.fromParts("package", mainActivity.getPackageName(), (String)null));
            mainActivity.startActivity(intent2);
            return F3.n_2.a;
            case 14:
            	((Runnable)target).run();
            	return F3.n_2.a;
            case 15:
            	try {
            	    // Any exception from call() propagates as the same object, so callers see its
            	    // original type rather than a wrapper.
            	    return ((Callable)target).call();
            	} catch (Exception callError) {
            	    throw sneakyThrow(callError);
            	}
            case 16:
            	return ((L_2)target).b();
            case 17:
            	AppDb_Impl db2 = (AppDb_Impl)target;
                return new ProjectDao(db2);
            case 18:
            	return ((a1.v_2)target).open(":memory:");
            case 19:
            	final ChooseVideoFragment fragment2 = (ChooseVideoFragment)target;
		        // resetEditor runs first. The sources are then applied from getProject(), which is
		        // read after the reset.
		        fragment2.mainActivity().resetEditor();
		        int bgColor = EditorViewModel.bgColor;
		        ProjectUtils.setSoundFileSources(fragment2.mainActivity().getProject().soundFiles);
		        ProjectUtils.setReelSources(fragment2.mainActivity().getProject().videoReel.sources,
		                fragment2.mainActivity().getProject().audioReel.sources);
		        // The follow-up runnable waits 500 ms on the fragment's view. requireView() throws
		        // if the fragment has no view at this moment.
		        fragment2.requireView().postDelayed(new VideoFragmentRunnable(fragment2, 0), 500L);
		        return F3.n_2.a;
            default:
                ((RendererTaskAction)target).execute();
                return F3.n_2.a;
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
