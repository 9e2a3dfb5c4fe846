package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J8+J14: an export with no sound left, in its own JVM (as ExportSoundTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportWithoutSoundTest {

    /** The voice lane off the timeline and no song: the render publishes the video's picture alone. */
    @Test
    public void exportWithNoLaneIsThePictureAlone() throws Exception {
        MainActivity activity = ExportSoundTest.open();
        MixTest.laneMenu(activity, R.id.qm_voice_options, R.id.item_remove_audio_from_timeline);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        ShadowLooper.idleMainLooper();
        ExportTest.nameAndRender(activity, "blurred");
        EditorViewModel.audioBelongsToVideo = true;   // a static: later tests start with the default
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_name",
                "-of", "default=nw=1", ExportTest.published(activity).getPath()).redirectErrorStream(true).start();
        String info = new String(probe.getInputStream().readAllBytes());
        assertEquals(info, 0, probe.waitFor());
        assertTrue(info, info.contains("codec_name=h264") && !info.contains("codec_name=aac"));
        assertEquals(2.0, Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.15);
    }
}
