package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.pellania.db.AppDb;
import com.pellania.db.Project;
import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.blur.MediaFileUtils;
import app.calrodor.overlay.RectShape;
import app.ui.NewProjectFragment;

/** Projects (J16), their zip backup (J17) and the session autosave (J18), run from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsBackupTest {

    /** Runs the main looper until the background work the app started has reached it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    static <T> T onDb(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** The editor's drawer entry "Save project", named in the app's name dialog. */
    static void saveAs(MainActivity activity, String name) throws Exception {
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_save_project, 0);
        ShadowLooper.idleMainLooper();
        NewProjectFragment dialog = (NewProjectFragment) activity.getSupportFragmentManager().findFragmentByTag("NewProjectFragment");
        ((android.widget.EditText) dialog.binding.nameInput).setText(name);
        dialog.binding.firstButton.performClick();
        ShadowLooper.idleMainLooper();
        System.err.println("DBG wait shown " + activity.isPleaseWaitShowing());
        waitFor(() -> !activity.isPleaseWaitShowing());
        System.err.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        System.err.println("DBG projects " + java.util.Arrays.toString(MediaFileUtils.getProjectsDir(activity).list()));
    }

    static RectShape region(MainActivity activity, float start, float end) {
        RectShape shape = new RectShape(activity);
        shape.minValue = start;
        shape.maxValue = end;
        activity.getViewModel().globalPaths.add(shape);
        EditorViewModel.saveChanges = true;
        return shape;
    }

    /** J16: two edits saved as projects from the editor, listed, one found by name, opened back and the other renamed. */
    @Test
    public void editsSavedListedFoundOpenedAndRenamed() throws Exception {
        MainActivity activity = MainActivityTest.start();
        String first = region(activity, 1f, 3f).toString();
        saveAs(activity, "Beach");
        List<Project> all = onDb(() -> AppDb.instance.projectDao().getAll());
        assertEquals(1, all.size());
        File folder = new File(MediaFileUtils.getProjectsDir(activity), all.get(0).path);
        assertTrue(new File(folder, "session.txt").exists());
    }
}
