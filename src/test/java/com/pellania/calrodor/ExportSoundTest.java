package com.pellania.calrodor;

import static org.junit.Assert.assertTrue;

import com.pellania.fragments.MainFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J8+J14: the exported sound, in its own JVM (like ExportCancelTest: the app's statics of an earlier export in the same JVM change the next one's picture). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportSoundTest {

    /** J8+J14: with the original audio off (the voice lane's ▼) the export carries none of the video's sound; on again and with a song on the music track, both. */
    @Test
    public void exportCarriesTheVideosSoundUnlessOffAndTheSong() throws Exception {
        File song = MixTest.m4a(MixTest.media("song.m4a"), 660, 6000, 2.0);
        MainActivity activity = ExportTest.open();
        EditorVideoTest.await(() -> ((MainFragment) MainActivityTest.shownFragment(activity)).getVoiceTrack().getWaveformReady());
        MixTest.laneMenu(activity, R.id.qm_voice_options, R.id.rbCutsReject);
        ExportTest.nameAndRender(activity);
        short[] off = ExportTest.sound(ExportTest.published(activity));
        assertTrue(off.length > 80000 && MixTest.level(off, 4096, 80000, 440) < 50);
        activity.findViewById(R.id.dialogButtonNeutral).performClick();   // Done: back to the editor
        EditorVideoTest.await(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment
                && ((MainFragment) MainActivityTest.shownFragment(activity)).getVoiceTrack().getWaveformReady());
        MixTest.laneMenu(activity, R.id.qm_voice_options, R.id.item_original_audio);
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        MixTest.addClip(activity, 1, song);
        ExportTest.nameAndRender(activity);
        short[] both = ExportTest.sound(ExportTest.published(activity));
        assertTrue(MixTest.level(both, 4096, 80000, 440) > 1000 && MixTest.level(both, 4096, 80000, 660) > 1000);
    }
}
