package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.blur.PlayerController;
import app.decode.DecodeWorker;
import app.decode.EglFrameReader;
import com.pellania.myviews.ProgressCircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** J3: the editor plays, seeks and frame-steps a real video on the host's media and GL stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is drawn; libnative loads in one sandbox per JVM
public class PlaybackTest {

    /** A 2 s 160x120 25 fps H.264 + AAC MP4 whose frame n is grey with luma 20 + 4n. */
    static File makeRamp(File dir) throws Exception {
        File out = new File(dir, "ramp.mp4");
        return EditorVideoTest.run(out, "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "nullsrc=size=160x120:rate=25:duration=2,geq=lum='20+4*N':cb=128:cr=128", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "25", "-c:a", "aac",
                "-shortest", out.getPath());
    }

    /** The frame number the bitmap the player shows was decoded from (from its grey level, full-range RGB). */
    static int shownFrame(MainActivity activity) {
        EglFrameReader reader = activity.getViewModel().playerController.player.getCodecOutputSurface();
        Bitmap frame = reader.getFrameBitmap();
        int grey = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) & 0xff;
        return Math.round((grey * 219f / 255f + 16f - 20f) / 4f);
    }

    static DecodeWorker worker(MainActivity activity) {
        return activity.getViewModel().playerController;
    }

    /** The shown frame is the one at the player's position (25 fps), within a frame. */
    static void assertShowsPosition(MainActivity activity) {
        assertEquals(PlayerController.position * 25f, shownFrame(activity), 1.01f);
    }

    /** J3: the picked video opens with its thumbnails made; seek bar, frame step and play show the video's frames at their times. */
    @Test
    public void editorPlaysSeeksAndStepsTheVideo() throws Exception {
        File video = makeRamp(RuntimeEnvironment.getApplication().getExternalFilesDir(null));
        MainActivity activity = EditorVideoTest.pick(video);
        File thumbs = new File(activity.getFilesDir(), "currProj/thumbnails/" + video.lastModified());
        EditorVideoTest.await(() -> worker(activity) != null && new File(thumbs, "t0.webp").exists()
                && worker(activity).player.getCodecOutputSurface().getFrameBitmap() != null
                && ((com.pellania.fragments.MainFragment) activity.currentFragment).getVoiceTrack().getWaveformReady());
        assertShowsPosition(activity);

        SeekBar bar = activity.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener seek = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        seek.onProgressChanged(bar, bar.getMax() / 2, true);
        seek.onStopTrackingTouch(bar);
        EditorVideoTest.await(() -> shownFrame(activity) == 25);
        assertEquals(1f, PlayerController.position, 0.01f);

        activity.findViewById(R.id.step_forward).performClick();
        EditorVideoTest.await(() -> shownFrame(activity) == 26);
        assertShowsPosition(activity);

        activity.findViewById(R.id.play).performClick();
        EditorVideoTest.await(() -> shownFrame(activity) >= 36);
        activity.findViewById(R.id.play).performClick();
        // once the decode thread has done the seeks the play queued, a step from the paused position shows its frame
        java.util.concurrent.CountDownLatch seeksDone = new java.util.concurrent.CountDownLatch(1);
        worker(activity).requestHandler.post(seeksDone::countDown);
        assertTrue(seeksDone.await(20, TimeUnit.SECONDS));
        activity.findViewById(R.id.step_forward).performClick();
        EditorVideoTest.await(() -> Math.abs(PlayerController.position * 25f - shownFrame(activity)) <= 1.01f);
    }

    /** The strip's thumbnails span the kept video's length on the voice lane's scale. */
    static void assertStripAsLongAsTheSound(EditorViewModel vm) {
        int strip = 0;
        for (app.blur.ThumbnailSegment thumbnail : vm.vidThumbnails) strip += thumbnail.widthPx;
        assertEquals(vm.voiceTrack.msToPx(Math.round(vm.durationSeconds() * 1000)), strip, 4);
    }

    /**
     * J3: a 30 s video's 6 thumbnails (one every 5 s) fill the strip as wide as the voice lane shows its 30 s of sound;
     * with 5-15 s cut (J7) the strip is the kept 20 s, the frame at 15 s at 5 s; restoring the cut parts brings all back.
     */
    @Test
    public void thumbnailStripIsAsLongAsTheVideosSoundOnTheLane() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "long.mp4");
        EditorVideoTest.run(video, "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=30",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=30", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-shortest", video.getPath());
        MainActivity activity = EditorVideoTest.pick(video);
        EditorViewModel vm = activity.getViewModel();
        EditorVideoTest.await(() -> vm.vidThumbnails.size() == 6
                && ((com.pellania.fragments.MainFragment) activity.currentFragment).getVoiceTrack().getWaveformReady());
        assertStripAsLongAsTheSound(vm);
        assertTrue(vm.vidThumbnails.stream().allMatch(app.blur.ThumbnailSegment::hasPosition));

        com.pellania.fragments.MainFragment editor = (com.pellania.fragments.MainFragment) activity.currentFragment;
        EditorRegionsTest.cut(activity, editor, 5f, 15f);
        EditorVideoTest.await(() -> vm.durationSeconds() < 20.1f);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertStripAsLongAsTheSound(vm);
        // the frames of 5-15 s are gone (no width, no badge) and the one taken at 15 s stands at 5 s
        assertEquals(0, vm.vidThumbnails.get(1).widthPx + vm.vidThumbnails.get(2).widthPx);
        assertFalse(vm.vidThumbnails.get(1).hasPosition() || vm.vidThumbnails.get(2).hasPosition());
        LinearLayoutManager strip = (LinearLayoutManager) editor.getThumbnailsView().getLayoutManager();
        assertEquals(ProjectUtils.timeToPx(5f), strip.findViewByPosition(3).getLeft() - strip.findViewByPosition(0).getLeft(), 2);

        EditorRegionsTest.chunkMenu(activity, editor, R.id.item_add_to_ringtone_cut);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        EditorVideoTest.await(() -> vm.durationSeconds() > 29.9f);
        assertStripAsLongAsTheSound(vm);
        assertTrue(vm.vidThumbnails.stream().allMatch(app.blur.ThumbnailSegment::hasPosition));
    }

    /** J3: once the thumbnails are made their overlay (it showed their progress) is gone, and the whole editor window draws (target/screens/editor.png). */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void editorWithAVideoDrawsWithoutTheOverlay() throws Exception {
        MainActivity activity = EditorVideoTest.pick(makeRamp(RuntimeEnvironment.getApplication().getExternalFilesDir(null)));
        ProgressCircle circle = activity.findViewById(R.id.please_wait_progress);
        EditorVideoTest.await(() -> !activity.getViewModel().vidThumbnails.isEmpty() && circle.getProgress() == 100);
        assertEquals(View.GONE, activity.findViewById(R.id.please_wait).getVisibility());
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/editor.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
