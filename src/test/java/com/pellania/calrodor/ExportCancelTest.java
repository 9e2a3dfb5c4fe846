package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.blur.AppConfig;

/** J14 cancel from the start (its own class: the editor's statics stay as a finished render leaves them within one JVM). */
@RunWith(RobolectricTestRunner.class)
public class ExportCancelTest {

    /** J14 cancel: Back while the render runs asks to stop; stopping ends the worker and leaves no half file in Movies or temp. */
    @Test
    public void cancelStopsTheRenderAndLeavesNoFile() throws Exception {
        MainActivity activity = ExportTest.startExport(false);
        WorkManager manager = WorkManager.getInstance(activity);
        EditorVideoTest.await(() -> ExportTest.state(manager) == WorkInfo.State.RUNNING);
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        EditorVideoTest.await(() -> ExportTest.state(manager).isFinished() && MainActivityTest.shownFragment(activity) instanceof MainFragment);
        assertEquals(null, VideoRendererWorker.outputUri);
        assertEquals(0, ChunkUtils.getTempDir(activity).list().length);
        assertTrue(!new File(app.blur.MediaFileUtils.getVideoDir(activity), AppConfig.getOutputFileName()).exists());
        try (android.database.Cursor rows = activity.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
