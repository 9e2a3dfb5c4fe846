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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import android.graphics.RectF;

import app.blur.AppConfig;
import app.blur.BlurFrameRenderer;

/** J14 export from the start, on the real WorkManager runtime (started by the manifest's androidx-startup provider). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Canvas draws the blur; the app's libnative loads in one sandbox per JVM (surefire: a JVM per class)
public class ExportTest {

    /** J14: the editor's Export item asks a name; the render screen runs the render as unique work "videoRenderedWorker" to its end. */
    @Test
    public void exportWithANameRunsTheRenderWorker() throws Exception {
        android.content.SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("AppRater", 0);
        rater.edit().putInt("launch_count", MainActivity.RATE_AFTER_USES - 1).commit();
        MainActivity activity = export();
        assertTrue(MainActivityTest.shownFragment(activity) instanceof VideoRendererFragment);
        assertTrue(AppConfig.getOutputFileName(), AppConfig.getOutputFileName().startsWith("walk_blurred"));
        assertEquals("walk blurred", activity.getSupportActionBar().getTitle()); // the done screen's title
        // Published through MediaStore: an H.264 + AAC MP4 of the kept length, without the cut 1 s to 1.5 s
        File published = published(activity);
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_name",
                "-of", "default=nw=1", published.getPath()).redirectErrorStream(true).start();
        String info = new String(probe.getInputStream().readAllBytes());
        assertEquals(info, 0, probe.waitFor());
        assertTrue(info, info.contains("codec_name=h264") && info.contains("codec_name=aac"));
        assertEquals(1.5, Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.15);
        // At 0.5 s the region is blurred (less detail, other values), the rest is the source's picture
        File src = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "src.mp4");
        double[] sums = compare(grayFrame(src, 0.5), grayFrame(published, 0.5));
        assertTrue(java.util.Arrays.toString(sums), sums[0] > 10 && sums[2] < sums[1] * 3 / 4 && sums[3] < 2);
        // after the cut, 1.2 s of the export is the source's 1.7 s
        assertTrue(compare(grayFrame(src, 1.7), grayFrame(published, 1.2))[3] < 2);
        // J8: its sound is the video's tone (the voice lane it opened on, without the cut part)
        short[] sound = sound(published);
        assertEquals(1.5, sound.length / 44100.0, 0.1);
        assertTrue(MixTest.level(sound, 4096, 60000, 440) > 1000);
        // J21: the render screen asked for an interstitial (none comes) and went on; Done, the counted use, asks for a rating
        assertTrue(activity.interstitialAdTimestamp > 0 && !activity.interstitialLoading);
        activity.findViewById(R.id.dialogButtonNeutral).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(rater.getBoolean("dontshowagain", false));
        EditorVideoTest.await(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment);
        // J8: back in the editor its sound (the voice lane's clip) loads into the engine again after the render
        String voice = ((app.audio.AudioClip) activity.getViewModel().voiceTrack.sourceFilters.get(0)).path;
        EditorVideoTest.await(() -> JNI.companion.isSourceLoaded(voice));
        // J15: the video is listed in My videos
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        com.pellania.fragments.MyVideosFragment videos = MyVideosTest.open(activity);
        EditorVideoTest.await(() -> MyVideosTest.names(videos).size() == 1);
        assertEquals(List.of("walk blurred"), MyVideosTest.names(videos));
        // J14 again under the same name: published with the code's free-name suffix
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        nameAndRender(activity, "walk blurred");
        com.pellania.fragments.MyVideosFragment again = MyVideosTest.open(activity);
        EditorVideoTest.await(() -> MyVideosTest.names(again).equals(List.of("walk blurred (1)", "walk blurred")));
    }

    /** The published MP4, copied out of MediaStore. */
    static File published(MainActivity activity) throws Exception {
        File published = new File(RuntimeEnvironment.getApplication().getCacheDir(), "published.mp4");
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(VideoRendererWorker.outputUri)) {
            java.nio.file.Files.copy(in, published.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return published;
    }

    /** The video's sound as mono 16-bit samples at 44.1 kHz. */
    static short[] sound(File video) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-vn", "-ac", "1", "-ar", "44100",
                "-f", "s16le", "-").start();
        byte[] bytes = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        short[] pcm = new short[bytes.length / 2];
        java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        return pcm;
    }

    /** name(), then the render run to its end. */
    static void nameAndRender(MainActivity activity, String name) throws Exception {
        Object before = VideoRendererWorker.outputUri;
        name(activity, (MainFragment) MainActivityTest.shownFragment(activity), name);
        WorkManager manager = WorkManager.getInstance(activity);
        EditorVideoTest.await(() -> VideoRendererWorker.outputUri != before && state(manager).isFinished());
    }

    static WorkInfo.State state(WorkManager manager) {
        try {
            List<WorkInfo> infos = manager.getWorkInfosForUniqueWork("videoRenderedWorker").get();
            return infos.isEmpty() ? WorkInfo.State.BLOCKED : infos.get(0).getState();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A real video opened, a region added, exported as "walk blurred" from the editor's Export item, the render run to its end. */
    static MainActivity export() throws Exception {
        MainActivity activity = startExport(true);
        WorkManager manager = WorkManager.getInstance(activity);
        EditorVideoTest.await(() -> state(manager).isFinished());
        return activity;
    }

    /** The region exported, as fractions of the video frame. */
    static RectF region;

    /** Mean change inside the region, the source's and the output's detail there, mean change outside it. */
    static double[] compare(byte[] source, byte[] out) {
        double[] sums = new double[4];
        RectF inner = new RectF(region), outer = new RectF(region);
        inner.inset(region.width() / 8, region.height() / 8);
        outer.inset(-region.width() / 8, -region.height() / 8);
        int inside = 0, outside = 0;
        for (int i = 1; i < source.length; i++) {
            float x = (i % 320 + 0.5f) / 320, y = (i / 320 + 0.5f) / 240;
            int change = Math.abs((source[i] & 255) - (out[i] & 255));
            if (inner.contains(x, y)) {
                inside++;
                sums[0] += change;
                sums[1] += Math.abs((source[i] & 255) - (source[i - 1] & 255));
                sums[2] += Math.abs((out[i] & 255) - (out[i - 1] & 255));
            } else if (!outer.contains(x, y)) {
                outside++;
                sums[3] += change;
            }
        }
        return new double[] {sums[0] / inside, sums[1], sums[2], sums[3] / outside};
    }

    /** The frame at the time of the video as 320x240 gray levels. */
    static byte[] grayFrame(File video, double seconds) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(), "-frames:v", "1", "-s", "320x240",
                "-pix_fmt", "gray", "-f", "rawvideo", "-").start();
        byte[] pixels = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return pixels;
    }

    /** A new process with WorkManager, the video src.mp4 (a 440 Hz tone) opened in the editor. */
    static MainActivity open() throws Exception {
        MainActivityTest.newProcess();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.pellania.calrodor.androidx-startup");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        MainActivity activity = EditorVideoTest.pick(EditorVideoTest.makeVideo(dir, "src.mp4"));
        EditorVideoTest.await(() -> Integer.valueOf(100).equals(activity.getViewModel().getProgress().getValue()));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** export() (with the part 1 s to 1.5 s cut) up to the name dialog's OK, which opens the render screen. */
    static MainActivity startExport(boolean cut) throws Exception {
        MainActivity activity = open();
        MainFragment editor = (MainFragment) MainActivityTest.shownFragment(activity);
        if (cut) EditorRegionsTest.cut(activity, editor, 1f, 1.5f);
        EditorRegionsTest.tapTool(activity, R.string.add_rect);
        RectF bounds = editor.selectedElement.bounds, frame = BlurFrameRenderer.normRect;
        region = new RectF((bounds.left - frame.left) / frame.width(), (bounds.top - frame.top) / frame.height(),
                (bounds.right - frame.left) / frame.width(), (bounds.bottom - frame.top) / frame.height());
        assertTrue(activity.itemsById.containsKey(R.id.menu_export));
        name(activity, editor, "walk blurred");
        return activity;
    }

    /** The editor's Export item, the name typed into its dialog, OK. */
    static void name(MainActivity activity, MainFragment editor, String name) {
        editor.onPositionChanged(R.id.menu_export);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name_field)).setText(name);
        dialog.findViewById(2131362092).performClick();
    }
}
