package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.pellania.fragments.ChooseVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.decode.Player;

/** Opening a real video in the editor (J2), on the host's media stand-ins (hostmedia, libhostmedia.so). */
@RunWith(RobolectricTestRunner.class)
public class EditorVideoTest {

    /** A 2 s 320x240 25 fps H.264 + AAC MP4, made with the ffmpeg CLI. */
    static File makeVideo(File dir, String name) throws Exception {
        return run(new File(dir, name), "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "25",
                "-c:a", "aac", "-shortest", new File(dir, name).getPath());
    }

    static File run(File out, String... command) throws Exception {
        out.getParentFile().mkdirs();
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
        return out;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for up to 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** J2: the editor's "choose a video" leads to the picker; the picked MP4 opens in the editor's player. */
    @Test
    public void pickedVideoOpensInTheEditorPlayer() throws Exception {
        File video = makeVideo(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        MainActivity activity = pick(video);
        EditorViewModel vm = activity.getViewModel();
        await(() -> vm.playerController != null && vm.playerController.player != null);
        Player player = vm.playerController.player;
        assertEquals(video.getPath(), vm.videoPath);
        assertEquals(2_000_000, player.durationUs, 50_000);
        assertEquals(320, player.videoWidth);
        assertEquals(240, player.videoHeight);
        assertEquals(25f, player.frameRate, 0.01f);
        assertNotNull(player.codecWrapper);
    }

    /** J19: a video another app opens with this app (ACTION_VIEW, a content uri) opens in the editor's player. */
    @Test
    public void viewedVideoOpensInTheEditor() throws Exception {
        MainActivityTest.newProcess();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        File video = makeVideo(RuntimeEnvironment.getApplication().getCacheDir(), "shared.mp4");
        Uri uri = androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.pellania.calrodor.provider", video);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity activity = MainActivityTest.launch(view).get();
        EditorViewModel vm = activity.getViewModel();
        await(() -> vm.playerController != null && vm.playerController.player != null && vm.playerController.player.durationUs > 0);
        assertEquals(2_000_000, vm.playerController.player.durationUs, 50_000);
        assertTrue(MainActivityTest.shownFragment(activity) instanceof com.pellania.fragments.MainFragment);
    }

    /** Opens a picked file from the editor's "choose a video" screen as the document picker hands it back. */
    static MainActivity pick(File file) throws Exception {
        return pick(MainActivityTest.launch(null), file).get();
    }

    static org.robolectric.android.controller.ActivityController<MainActivity> pick(
            org.robolectric.android.controller.ActivityController<MainActivity> app, File file) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity activity = app.get();
        activity.findViewById(R.id.empty_editor_text).performClick();
        ShadowLooper.idleMainLooper();
        Fragment screen = MainActivityTest.shownFragment(activity);
        assertTrue(screen instanceof ChooseVideoFragment);
        screen.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return app;
    }

    /** J2: a video in another container is remuxed (AudioMuxJob) into an MP4 with both tracks and the same length, which the editor opens. */
    @Test
    public void movVideoIsRemuxedToAPlayableMp4() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File mov = run(new File(dir, "clip.mov"), "ffmpeg", "-v", "error", "-y", "-i", makeVideo(dir, "src.mp4").getPath(), "-c", "copy",
                new File(dir, "clip.mov").getPath());
        MainActivity activity = pick(mov);
        File remuxed = new File(activity.getFilesDir(), "remuxed/clip.mov");
        await(() -> remuxed.getPath().equals(activity.getViewModel().videoPath));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration:stream=codec_name",
                "-of", "default=nw=1", remuxed.getPath()).redirectErrorStream(true).start();
        String info = new String(probe.getInputStream().readAllBytes());
        assertEquals(info, 0, probe.waitFor());
        assertTrue(info, info.contains("codec_name=h264") && info.contains("codec_name=aac") && info.contains("mp4"));
        double seconds = Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        assertEquals(2.0, seconds, 0.1);
    }

    /** J2: a picked file that is no video: the editor's player cannot open it, so the editor closes again. */
    @Test
    public void fileThatIsNoVideoClosesTheEditor() throws Exception {
        File notVideo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notes.mp4");
        java.nio.file.Files.write(notVideo.toPath(), "not a video".getBytes());
        MainActivity activity = pick(notVideo);
        String notFound = activity.getString(R.string.related_video_file_not_found);
        await(() -> notFound.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertEquals(null, activity.getViewModel().videoPath);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.empty_editor_text).getVisibility());
        assertEquals(null, activity.getViewModel().playerController);
    }

    /** J2: a video put on the device's storage (MediaStore) is listed by "choose a video"; tapping its row opens it in the editor. */
    @Test
    public void deviceVideoListedAndOpened() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity activity = MainActivityTest.start();
        MyVideosTest.putVideo("Movies/", "holiday.mp4");
        activity.findViewById(R.id.empty_editor_text).performClick();
        ShadowLooper.idleMainLooper();
        ChooseVideoFragment screen = (ChooseVideoFragment) MainActivityTest.shownFragment(activity);
        await(() -> screen.adapter.getItemCount() == 1);
        app.blur.MediaItem2 item = (app.blur.MediaItem2) screen.adapter.getCurrentList().get(0);
        assertEquals("holiday", item.name);
        AudioScreensTest.laidOut(screen.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.audio_thumb_item).performClick();
        EditorViewModel vm = activity.getViewModel();
        await(() -> vm.playerController != null && vm.playerController.player != null && MainActivityTest.shownFragment(activity) instanceof com.pellania.fragments.MainFragment);
        assertEquals(2_000_000, vm.playerController.player.durationUs, 50_000);
    }
}
