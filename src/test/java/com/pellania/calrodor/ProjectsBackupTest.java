package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellania.db.AppDb;
import com.pellania.db.Project;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyProjectsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
        waitFor(() -> !activity.isPleaseWaitShowing());
    }

    static RectShape region(MainActivity activity, float start, float end) {
        RectShape shape = new RectShape(activity);
        shape.pointList.add(new android.graphics.PointF(10f, 10f)); // its corners and path, as a drawn rectangle has
        shape.pointList.add(new android.graphics.PointF(60f, 40f));
        shape.fitBounds();
        shape.translate(0f, 0f, true);
        shape.minValue = start;
        shape.maxValue = end;
        activity.getViewModel().globalPaths.add(shape);
        EditorViewModel.saveChanges = true;
        return shape;
    }

    static MyProjectsFragment openMyProjects(MainActivity activity) throws Exception {
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_my_projects, 0);
        ShadowLooper.idleMainLooper();
        MyProjectsFragment screen = (MyProjectsFragment) MainActivityTest.shownFragment(activity);
        waitFor(() -> !activity.isPleaseWaitShowing());
        return screen;
    }

    /** The row's menu button, then the entry [id] of the contextual menu it opens. */
    static void rowMenu(MainActivity activity, MyProjectsFragment screen, int row, int id) {
        screen.binding.projectList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more_button).performClick();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView menu = activity.binding.toolbarVer;
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 1000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            int position = menu.getChildAdapterPosition(menu.getChildAt(i));
            if (((app.blur.IconAdapter) menu.getAdapter()).getItems().get(position).actionId == id) menu.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    static List<String> titles(MyProjectsFragment screen) {
        List<String> titles = new java.util.ArrayList<>();
        for (Project project : screen.getAdapter().getItems()) titles.add(project.title);
        return titles;
    }

    /** J16: two edits saved as projects from the editor, listed, one renamed, the other found by name and opened back
     * (its regions and voice track in the view model, its media in the working folder). */
    @Test
    public void editsSavedListedFoundOpenedAndRenamed() throws Exception {
        MainActivity activity = MainActivityTest.start();
        String beach = region(activity, 1f, 3f).toString();
        File media = new File(MediaFileUtils.getProjectDir(activity), "media/voice.wav");
        media.getParentFile().mkdirs();
        java.nio.file.Files.write(media.toPath(), new byte[]{1});
        app.audio.AudioClip voice = new app.audio.AudioClip();
        voice.path = media.getPath();
        voice.displayName = "voice";
        activity.getViewModel().soundFiles.add(voice);
        activity.getViewModel().voiceTrack.sourceFilters.add(voice);
        saveAs(activity, "Beach");
        ((MainFragment) MainActivityTest.shownFragment(activity)).resetProject();
        region(activity, 2f, 5f);
        saveAs(activity, "Forest");
        assertFalse(media.exists());

        MyProjectsFragment screen = openMyProjects(activity);
        assertEquals(java.util.Arrays.asList("Forest", "Beach"), titles(screen));
        rowMenu(activity, screen, 0, R.id.popup_edit_name);
        app.ui.TextInputFragment rename = (app.ui.TextInputFragment) activity.getSupportFragmentManager().findFragmentByTag("ProjectName");
        rename.binding.input.setText("Woods");
        rename.binding.positiveButton.performClick();
        waitFor(() -> !activity.isPleaseWaitShowing());
        assertEquals("Woods", titles(screen).get(0));
        assertEquals("Woods", onDb(() -> AppDb.instance.projectDao().search("Woods")).get(0).title);

        activity.toggleSearch(true);
        activity.binding.searchView.setQuery("Bea", false);
        waitFor(() -> titles(screen).size() == 1);
        assertEquals("Beach", titles(screen).get(0));
        screen.binding.projectList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageSelector).performClick();
        waitFor(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment);
        EditorViewModel vm = activity.getViewModel();
        assertEquals("Beach", vm.currentProject.title);
        assertEquals(1, vm.globalPaths.size());
        assertEquals(beach, vm.globalPaths.get(0).toString());
        assertEquals("voice", vm.voiceTrack.sourceFilters.get(0).displayName);
        assertTrue(media.exists());
    }

    /** An editor drawer entry that opens the system's document picker, answered with [picked]. */
    static void pickDocument(MainActivity activity, int entry, android.net.Uri picked) {
        activity.binding.navView.getMenu().performIdentifierAction(entry, 0);
        ShadowLooper.idleMainLooper();
        android.content.Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
    }

    /** An edit saved as the project "Beach", then the projects backed up to a zip document, which is returned. */
    static File backUpBeach(MainActivity activity) throws Exception {
        region(activity, 1f, 3f);
        saveAs(activity, "Beach");
        File zip = new File(activity.getCacheDir(), "projects.zip");
        pickDocument(activity, R.id.menu_export_projects, android.net.Uri.fromFile(zip));
        waitFor(() -> activity.getString(R.string.projects_exported).equals(ShadowToast.getTextOfLatestToast()));
        return zip;
    }

    /** My projects: select all, delete (folders and Room rows go), back to the editor, then Restore projects from the zip. */
    static void deleteAllAndRestore(MainActivity activity, File zip) throws Exception {
        MyProjectsFragment screen = openMyProjects(activity);
        screen.onPositionChanged(R.id.delete);
        screen.onPositionChanged(R.id.select_all);
        screen.onPositionChanged(R.id.delete_selected);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        waitFor(() -> titles(screen).isEmpty());
        assertEquals(0, MediaFileUtils.getProjectsDir(activity).list().length);
        assertTrue(onDb(() -> AppDb.instance.projectDao().getAll()).isEmpty());
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        pickDocument(activity, R.id.menu_import_projects, android.net.Uri.fromFile(zip));
        waitFor(() -> activity.getString(R.string.imported).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J17: the projects are backed up to a zip document, deleted in My projects, and restored from the zip into folders and Room. */
    @Test
    public void projectsBackedUpDeletedAndRestoredFromZip() throws Exception {
        MainActivity activity = MainActivityTest.start();
        File zip = backUpBeach(activity);
        assertTrue(zip.length() > 0);

        deleteAllAndRestore(activity, zip);
        List<Project> restored = onDb(() -> AppDb.instance.projectDao().getAll());
        assertEquals(1, restored.size());
        assertEquals("Beach", restored.get(0).title);
        assertTrue(new File(new File(MediaFileUtils.getProjectsDir(activity), restored.get(0).path), "session.txt").exists());
    }

    /** J16/J17: a cut video with a text region in an imported font, saved, backed up, all projects deleted, restored from the zip
     *  and opened (the unsaved-changes question answered Discard): the video at its cut length, the region and its font come back. */
    @Test
    public void projectRestoredAfterDeletingAllOpensWithItsVideo() throws Exception {
        MainActivity activity = EditorRegionsTest.openVideo();
        MainFragment editor = (MainFragment) activity.currentFragment;
        EditorViewModel vm = activity.getViewModel();
        String video = vm.videoPath;
        EditorVideoTest.await(() -> vm.playerController != null && vm.durationSeconds() > 1.9f);
        EditorRegionsTest.cut(activity, editor, 1f, 1.5f);
        EditorRegionsTest.tapTool(activity, R.string.add_text);
        EditorVideoTest.await(() -> editor.binding.panelContainer.getChildCount() == 1);
        androidx.recyclerview.widget.RecyclerView fonts = (androidx.recyclerview.widget.RecyclerView) editor.binding.panelContainer.getChildAt(0);
        fonts.getChildAt(EditorRegionsTest.fontList(editor).getItemCount() - 1).performClick();
        android.content.Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        File ttf = new File(activity.getCacheDir(), "DejaVuSerif-Bold.ttf");
        java.nio.file.Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSerif-Bold.ttf").toPath(), ttf.toPath());
        Shadows.shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(ttf)));
        adapters.FontItem serif = new adapters.FontItem("DejaVuSerif-Bold.ttf", true);
        EditorVideoTest.await(() -> EditorRegionsTest.fontList(editor).fonts.contains(serif));
        fonts = (androidx.recyclerview.widget.RecyclerView) editor.binding.panelContainer.getChildAt(0);
        fonts.getChildAt(EditorRegionsTest.fontList(editor).fonts.indexOf(serif)).performClick();
        String text = editor.selectedElement.toString();
        android.graphics.RectF bounds = new android.graphics.RectF(editor.selectedElement.bounds);
        assertTrue(text.contains("DejaVuSerif-Bold.ttf"));
        saveAs(activity, "Serif walk");
        File zip = new File(activity.getCacheDir(), "projects.zip");
        pickDocument(activity, R.id.menu_export_projects, android.net.Uri.fromFile(zip));
        waitFor(() -> activity.getString(R.string.projects_exported).equals(ShadowToast.getTextOfLatestToast()));
        deleteAllAndRestore(activity, zip);
        openRow(openMyProjects(activity), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonNegative).performClick();
        EditorVideoTest.await(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment && vm.durationSeconds() > 0);
        assertEquals(video, vm.videoPath);
        assertEquals(1.5f, vm.durationSeconds(), 0.05f);
        assertEquals(text, vm.globalPaths.get(0).toString());
        EditorRegionsTest.assertBounds(bounds, vm.globalPaths.get(0));
    }

    /** J18: the editor's state is written to currProj/session.txt on leaving and restored at the next start. */
    @Test
    public void editorStateSavedOnLeavingAndRestoredAtNextStart() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> first = MainActivityTest.launch(null);
        String shape = region(first.get(), 2f, 6f).toString();
        EditorViewModel.blurRadius = 40f;
        first.pause().stop();
        File session = MediaFileUtils.getSessionFile(first.get());
        waitFor(session::exists);
        first.destroy();
        EditorViewModel.blurRadius = 25f;

        MainActivity second = MainActivityTest.start();
        waitFor(() -> second.getViewModel().globalPaths.size() == 1);
        assertEquals(shape, second.getViewModel().globalPaths.get(0).toString());
        assertEquals(40f, EditorViewModel.blurRadius, 0f);
        assertTrue(MainActivityTest.shownFragment(second) instanceof MainFragment);
    }

    /** The app started with a fresh 2 s video picked. */
    static org.robolectric.android.controller.ActivityController<MainActivity> startWithVideo() throws Exception {
        File dir = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        return EditorVideoTest.pick(MainActivityTest.launch(null), EditorVideoTest.makeVideo(dir, "clip.mp4"));
    }

    /** The app left (its session written) and closed. */
    static void leave(org.robolectric.android.controller.ActivityController<MainActivity> app) throws Exception {
        app.pause().stop();
        waitFor(MediaFileUtils.getSessionFile(app.get())::exists);
        app.destroy();
    }

    /** J18/J4: a rectangle and an oval added to a video come back with their bounds (their blur and handles) when the app
     *  is left and started again. */
    @Test
    public void videoRegionsComeBackWithTheirBoundsAtNextStart() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> first = startWithVideo();
        MainActivity activity = first.get();
        EditorVideoTest.await(() -> activity.currentFragment instanceof MainFragment && !EditorViewModel.canvasRect.isEmpty()
                && ((MainFragment) activity.currentFragment).durationSeconds > 0);
        EditorRegionsTest.tapTool(activity, R.string.add_rect);
        EditorRegionsTest.tapTool(activity, R.string.add_oval);
        List<android.graphics.RectF> bounds = new java.util.ArrayList<>();
        for (overlay.Shape shape : activity.getViewModel().globalPaths) bounds.add(new android.graphics.RectF(shape.bounds));
        leave(first);

        MainActivity second = MainActivityTest.start();
        waitFor(() -> second.getViewModel().globalPaths.size() == 2);
        for (int i = 0; i < 2; i++) EditorRegionsTest.assertBounds(bounds.get(i), second.getViewModel().globalPaths.get(i));
    }

    /** J18/J5: the centres a region recorded while the video played are deleted at the next start once the region is gone
     *  (no undo step of the last run can bring it back); so no saved project carries them. */
    @Test
    public void centresOfAGoneRegionAreDeletedAtNextStart() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> first = startWithVideo();
        MainActivity activity = first.get();
        EditorVideoTest.await(() -> activity.getViewModel().videoPath != null && activity.currentFragment instanceof MainFragment);
        MainFragment editor = (MainFragment) activity.currentFragment;
        EditorVideoTest.await(() -> editor.player.duration > 0 && editor.getVoiceTrack().getWaveformReady());
        EditorRegionsTest.tapTool(activity, R.string.add_rect);
        overlay.Shape region = editor.selectedElement;
        EditorRegionsTest.dragWhilePlaying(activity, editor, region);
        File centres = new File(activity.getFilesDir(), "currProj/centers/" + region.projectId);
        assertTrue(centres.exists());
        activity.getViewModel().globalPaths.remove(region);   // no screen deletes a region yet
        leave(first);

        MainActivityTest.start();
        waitFor(() -> !centres.exists());
    }

    static void openRow(MyProjectsFragment screen, int row) {
        screen.binding.projectList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imageSelector).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** J16: opening a project while the edit has unsaved changes asks first; Save stores them in the open project, then the other opens. */
    @Test
    public void unsavedChangesAreSavedIntoTheOpenProjectBeforeAnotherOpens() throws Exception {
        MainActivity activity = MainActivityTest.start();
        String beach = region(activity, 1f, 3f).toString();
        saveAs(activity, "Beach");
        ((MainFragment) MainActivityTest.shownFragment(activity)).resetProject();
        region(activity, 2f, 5f);
        saveAs(activity, "Forest");
        region(activity, 6f, 8f);

        openRow(openMyProjects(activity), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        waitFor(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment);
        assertEquals("Beach", activity.getViewModel().currentProject.title);
        assertEquals(beach, activity.getViewModel().globalPaths.get(0).toString());
        Project forest = onDb(() -> AppDb.instance.projectDao().search("Forest")).get(0);
        File session = new File(new File(MediaFileUtils.getProjectsDir(activity), forest.path), "session.txt");
        String paths = MediaFileUtils.readJsonFileAsBundle(session).getString("paths");
        assertEquals(2, paths.split(EditorViewModel.PATHS_SEPARATOR).length);
    }

    /** J16: deleting the open project forever leaves the edit without a project (the next save asks a new name). */
    @Test
    public void deletingTheOpenProjectLeavesTheEditWithoutProject() throws Exception {
        MainActivity activity = MainActivityTest.start();
        region(activity, 1f, 3f);
        saveAs(activity, "Beach");
        MyProjectsFragment screen = openMyProjects(activity);
        rowMenu(activity, screen, 0, R.id.popup_delete_forever);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        waitFor(() -> titles(screen).isEmpty());
        assertNull(activity.getViewModel().currentProject);
        assertEquals(0, MediaFileUtils.getProjectsDir(activity).list().length);
    }

    /** J17: with no saved project the backup entry says so and opens no picker. */
    @Test
    public void backupWithoutProjectsOpensNoPicker() {
        MainActivity activity = MainActivityTest.start();
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_export_projects, 0);
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals(activity.getString(R.string.attach), message.getText().toString());
    }

    /** J17: a zip whose entry would land outside the app's folder is refused: nothing is written there and the projects stay. */
    @Test
    public void zipEscapingTheAppFolderIsRefused() throws Exception {
        MainActivity activity = MainActivityTest.start();
        region(activity, 1f, 3f);
        saveAs(activity, "Beach");
        File zip = new File(activity.getCacheDir(), "evil.zip");
        File appFolder = MediaFileUtils.getProjectsDir(activity).getParentFile();
        // above the app folder, and into a sibling folder whose name begins with the app folder's name
        for (String entry : new String[]{"../escaped.txt", "../" + appFolder.getName() + "2/escaped.txt"}) {
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry));
                out.write(1);
            }
            ShadowToast.reset();
            pickDocument(activity, R.id.menu_import_projects, android.net.Uri.fromFile(zip));
            waitFor(() -> activity.getString(R.string.related_video_file_not_found).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new File(appFolder, entry).exists());
        }
        assertEquals("Beach", onDb(() -> AppDb.instance.projectDao().getAll()).get(0).title);
    }

    /** J17: restoring a backup over the projects it came from keeps each project once (Room is rebuilt from the folders). */
    @Test
    public void restoringOverTheSameProjectsKeepsEachOnce() throws Exception {
        MainActivity activity = MainActivityTest.start();
        File zip = backUpBeach(activity);
        pickDocument(activity, R.id.menu_import_projects, android.net.Uri.fromFile(zip));
        waitFor(() -> activity.getString(R.string.imported).equals(ShadowToast.getTextOfLatestToast()));
        List<Project> all = onDb(() -> AppDb.instance.projectDao().getAll());
        assertEquals(1, all.size());
        assertEquals("Beach", all.get(0).title);
        assertEquals(1, MediaFileUtils.getProjectsDir(activity).list().length);
    }
}
