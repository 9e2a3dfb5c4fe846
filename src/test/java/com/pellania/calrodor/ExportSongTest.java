package com.pellania.calrodor;

import static org.junit.Assert.assertTrue;

import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J8+J14: the exported mix of the video's sound and a song (its own JVM, see ExportSoundTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportSongTest {

    /** With a song on the music track the export carries both the video's tone and the song. */
    @Test
    public void exportWithASongCarriesBoth() throws Exception {
        File song = MixTest.m4a(MixTest.media("song.m4a"), 660, 6000, 2.0);
        MainActivity activity = ExportSoundTest.open();
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        MixTest.addClip(activity, 1, song);
        EditorVideoTest.await(() -> ((MainFragment) MainActivityTest.shownFragment(activity)).getMusicTrack().getWaveformReady());
        ExportTest.nameAndRender(activity, "blurred");
        short[] both = ExportTest.sound(ExportTest.published(activity));
        assertTrue(MixTest.level(both, 4096, 80000, 440) > 1000 && MixTest.level(both, 4096, 80000, 660) > 1000);
    }
}
