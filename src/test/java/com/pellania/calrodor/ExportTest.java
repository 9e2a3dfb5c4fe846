package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.pellania.fragments.MainFragment;
import com.pellania.fragments.VideoRendererFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import app.blur.AppConfig;

/** J14 export from the start, on the real WorkManager runtime (started by the manifest's androidx-startup provider). */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** J14: the editor's Export item asks a name; the render screen runs the render as unique work "videoRenderedWorker" to its end. */
    @Test
    public void exportWithANameRunsTheRenderWorker() throws Exception {
        android.content.SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("AppRater", 0);
        rater.edit().putInt("launch_count", MainActivity.RATE_AFTER_USES - 1).commit();
        MainActivity activity = export();
        assertTrue(MainActivityTest.shownFragment(activity) instanceof VideoRendererFragment);
        assertTrue(AppConfig.getOutputFileName(), AppConfig.getOutputFileName().startsWith("blurred"));
        // Published through MediaStore: an H.264 + AAC MP4 of the source's length
        File published = new File(RuntimeEnvironment.getApplication().getCacheDir(), "published.mp4");
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(VideoRendererWorker.outputUri)) {
            java.nio.file.Files.copy(in, published.toPath());
        }
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_name",
                "-of", "default=nw=1", published.getPath()).redirectErrorStream(true).start();
        String info = new String(probe.getInputStream().readAllBytes());
        assertEquals(info, 0, probe.waitFor());
        assertTrue(info, info.contains("codec_name=h264") && info.contains("codec_name=aac"));
        assertEquals(2.0, Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.15);
        // J21: the render screen asked for an interstitial (none comes) and went on; Done, the counted use, asks for a rating
        assertTrue(activity.interstitialAdTimestamp > 0 && !activity.interstitialLoading);
        activity.findViewById(R.id.dialogButtonNeutral).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(rater.getBoolean("dontshowagain", false));
        EditorVideoTest.await(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment);
    }

    /** J14 cancel: Back while the render runs asks to stop; stopping ends the worker and leaves no half file in Movies or temp. */
    @Test
    public void cancelStopsTheRenderAndLeavesNoFile() throws Exception {
        MainActivity activity = startExport();
        WorkManager manager = WorkManager.getInstance(activity);
        EditorVideoTest.await(() -> state(manager) == WorkInfo.State.RUNNING);
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        EditorVideoTest.await(() -> state(manager).isFinished() && MainActivityTest.shownFragment(activity) instanceof MainFragment);
        assertEquals(null, VideoRendererWorker.outputUri);
        assertEquals(0, ChunkUtils.getTempDir(activity).list().length);
        assertTrue(!new File(app.blur.MediaFileUtils.getVideoDir(activity), AppConfig.getOutputFileName()).exists());
        try (android.database.Cursor rows = activity.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    static WorkInfo.State state(WorkManager manager) {
        try {
            List<WorkInfo> infos = manager.getWorkInfosForUniqueWork("videoRenderedWorker").get();
            return infos.isEmpty() ? WorkInfo.State.BLOCKED : infos.get(0).getState();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A real video opened, a region added, exported as "blurred" from the editor's Export item, the render run to its end. */
    static MainActivity export() throws Exception {
        MainActivity activity = startExport();
        WorkManager manager = WorkManager.getInstance(activity);
        EditorVideoTest.await(() -> state(manager).isFinished());
        return activity;
    }

    /** export() up to the name dialog's OK, which opens the render screen. */
    static MainActivity startExport() throws Exception {
        MainActivityTest.newProcess();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.pellania.calrodor.androidx-startup");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        MainActivity activity = EditorVideoTest.pick(EditorVideoTest.makeVideo(dir, "src.mp4"));
        EditorVideoTest.await(() -> Integer.valueOf(100).equals(activity.getViewModel().getProgress().getValue()));
        ShadowLooper.idleMainLooper();
        MainFragment editor = (MainFragment) MainActivityTest.shownFragment(activity);
        editor.getCanvas().addShape(3);
        assertTrue(activity.itemsById.containsKey(R.id.menu_export));
        editor.onPositionChanged(R.id.menu_export);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name_field)).setText("blurred");
        dialog.findViewById(2131362092).performClick();
        return activity;
    }
}
